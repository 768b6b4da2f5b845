/*
 * Shows a list of trending items and turns clicks and state events into navigation or dialogs.
 * initViewModel builds the presenter, the MultiTypeAdapter and a fragment-scoped
 * TrendingViewModel. onBindViews then attaches that adapter, a vertical layout and a divider to
 * the bound RecyclerView, and observeData watches subjects. onUiEvent parses a clicked item and
 * opens a chapter list or question screen by its type. For a module whose chapter is not stored,
 * it either starts a background load or shows an error sheet. A lazily built sheet dialog and
 * progress dialog are shared across events and dismissed in onDestroyView.
 */
package trending

import app.question.adapter2.MultiTypeAdapter
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.ToolbarFragment
import app.ui.binding.RecyclerBinding3
import app.cache.RepositoryHub
import app.chapter.ChapterListFragment
import modules.AppModule
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import app.lifecycle.NamedEvent
import app.plan.store.AppRepositoryFactory
import ui.list.DividerItemDecoration
import app.registration.GenericDialog
import app.error.ErrorType
import app.events.DismissDialogEvent
import app.events.TrendingItemClickEvent
import app.trending.parser.TrendingItemParser
import app.trending.events.PlanEventSuccess
import app.trending.events.PlanEventFailure
import event.ShowLoading
import kotlinx.coroutines.launch
import app.navigation.FragmentNavigator
import app.practice.ui.ResultObserver
import org.json.JSONException
import org.json.JSONObject
import app.diff.ItemDifferFactory
import app.question.ui2.QuestionMainFragment
import app.about.AboutPresenter
import app.plan.repository.LearningRepository
import startup.AppStartupHelper
import app.callbacks.JsonUtils
import app.trending.ui.LoadTrendingInBackground
import app.trending.ui.TrendingViewModel

class TrendingFragment : ToolbarFragment<AboutPresenter, TrendingViewModel, RecyclerBinding3>() {
    /**
     * Lateinit and assigned only in initViewModel, so that must run before onBindViews reads it,
     * or the read throws UninitializedPropertyAccessException.
     */
    lateinit var mTrendingAdapter: MultiTypeAdapter
    /**
     * Built on the first PlanEventFailure and then reused, so later failures show the same dialog
     * again.
     */
    var sheetDialog: GenericDialog? = null
    /**
     * Built on the first ShowLoading; until then it is null and the cancel calls elsewhere do
     * nothing.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Both dialogs hold the context from requireContext, so they are closed and cleared with the
     * view; a later view builds new ones on demand instead of reusing stale instances.
     */
    override fun onDestroyView() {
        sheetDialog?.dismiss()
        sheetDialog = null
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    override fun getScreenName() = "TrendingFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        return RecyclerBinding3.inflate(inflater, container, false)
    }

    @Throws(JSONException::class)
    override fun onUiEvent(event: NamedEvent) {
        // Events this screen does not handle are ignored.
        when (val trendingEvent = event) {
            is TrendingItemClickEvent -> {
                // A null item leaves type and id null, and JSONObject.put with a null value
                // removes the key instead of storing it; the cast throws if analyticsEvent does
                // not hold a JSONObject.
                val item = TrendingItemParser.parse(trendingEvent.trendingEntity)
                (analyticsEvent.value as JSONObject).put("type", item?.type)
                (analyticsEvent.value as JSONObject).put("id", item?.id)
                // A null item or any type not listed here falls through with no navigation.
                // Textbook and question items navigate with true and 4, paper and module items
                // with false and 6.
                when (item?.type) {
                    "textbook" -> {
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_BOOK_ID", item.id)
                        host?.let {
                            FragmentNavigator.navigate(
                                it,
                                ChapterListFragment().also { fragment -> fragment.setArguments(bundle) },
                                true,
                                4
                            )
                        }
                    }

                    "sample-paper", "board-paper" -> {
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_BOOK_ID", item.id)
                        // Papers pass the book id with flow type 2, whereas the question branch
                        // passes a question id with flow type 3.
                        bundle.putInt("BUNDLE_FLOW_TYPE", 2)
                        host?.let {
                            FragmentNavigator.navigate(
                                it,
                                QuestionMainFragment().also { fragment -> fragment.setArguments(bundle) },
                                false,
                                6
                            )
                        }
                    }

                    "module" -> {
                        // Throws NullPointerException if a module item has no id.
                        val mChapterId = item.id!!

                        val viewModel = viewModel as TrendingViewModel
                        val repository = viewModel.trendingInteractor
                        // Throws ClassCastException if the repository's data source is not a
                        // chapter repository.
                        val chapter = (repository.secondary as LearningRepository).getChapter(mChapterId)

                        if (chapter == null) {
                            // No stored chapter: load it when online, otherwise show the offline dialog.
                            val online = JsonUtils.isOnline()
                            val stateLiveData = viewModel.stateLiveData
                            if (online) {
                                // The loading state is set before the launch, so it is in place
                                // before the background load starts.
                                stateLiveData.setValue(ShowLoading)
                                // Launched in viewModelScope, so the load is cancelled when the
                                // view model is cleared, not when this view is destroyed.
                                viewModel.viewModelScope.launch(
                                    block = { LoadTrendingInBackground(viewModel, mChapterId).run() }
                                )
                            } else {
                                // The error must be set before ShowDialog, because the dialog
                                // shows the error holder it is bound to.
                                viewModel.items.show(ErrorType.NO_NETWORK)
                                stateLiveData.setValue(PlanEventFailure)
                            }
                        } else {
                            // A stored chapter skips loading and opens the question screen the
                            // same way PlanEventSuccess does, after closing any open dialogs.
                            val chapterId = item.id
                            sheetDialog?.dismiss()
                            progressDialog?.cancel()
                            val r = Bundle()
                            r.putString("BUNDLE_CHAPTER_ID", chapterId)
                            host?.let {
                                FragmentNavigator.navigate(
                                    it,
                                    QuestionMainFragment().also { fragment -> fragment.setArguments(r) },
                                    false,
                                    6
                                )
                            }
                        }
                    }

                    "question" -> {
                        val bundle = Bundle()
                        bundle.putInt("BUNDLE_FLOW_TYPE", 3)
                        bundle.putString("BUNDLE_QUESTION_ID", item.id)
                        host?.let {
                            FragmentNavigator.navigate(
                                it,
                                QuestionMainFragment().also { fragment -> fragment.setArguments(bundle) },
                                true,
                                4
                            )
                        }
                    }
                }
            }

            is DismissDialogEvent -> {
                // The dialog is only dismissed, not cleared, so the next PlanEventFailure shows
                // the same instance.
                sheetDialog?.dismiss()
            }

            is PlanEventFailure -> {
                // The progress dialog is cancelled first so it does not stay up behind the error
                // sheet.
                progressDialog?.cancel()
                if (sheetDialog == null) {
                    // Bound once to items, which the offline branch fills with NO_NETWORK before
                    // setting PlanEventFailure.
                    sheetDialog = GenericDialog(requireContext(), 1)
                    sheetDialog?.bindViewModel((viewModel as TrendingViewModel).items)
                }
                sheetDialog?.show()
            }

            is ShowLoading -> {
                // Not cancelable by the user, so it closes only through the cancel calls on
                // failure, success or a found chapter, or in onDestroyView.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(requireContext()).apply {
                        setMessage((viewModel as TrendingViewModel).resourceProvider.getString(R.string.please_wait))
                        setCancelable(false)
                    }
                }
                // takeIf skips show when a repeated ShowLoading arrives while the dialog is
                // already visible.
                progressDialog?.takeIf { !it.isShowing }?.show()
            }

            is PlanEventSuccess -> {
                // The event's query is used as the chapter id for the question screen.
                val chapterId = trendingEvent.query
                sheetDialog?.dismiss()
                progressDialog?.cancel()
                val r = Bundle()
                r.putString("BUNDLE_CHAPTER_ID", chapterId)
                host?.let {
                    FragmentNavigator.navigate(
                        it,
                        QuestionMainFragment().also { fragment -> fragment.setArguments(r) },
                        false,
                        6
                    )
                }
            }

        }
    }


    /**
     * Needs initViewModel to have set mTrendingAdapter and viewModel first; the casts to
     * RecyclerBinding3 and TrendingViewModel throw if the base class holds other types.
     */
    override fun onBindViews(bundle: Bundle?) {
        super.onBindViews(bundle)
        (viewDataBinding as RecyclerBinding3).setViewModel(viewModel as TrendingViewModel)
        (viewDataBinding as RecyclerBinding3).recyclerView.adapter = mTrendingAdapter
        (viewDataBinding as RecyclerBinding3).recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val activity = activity
        val mDividerItemDecoration = DividerItemDecoration(activity, true)
        val color = ContextCompat.getColor(
            requireContext(),
            R.color.dark_white
        )
        mDividerItemDecoration.paint.setColor(
            color
        ) // set divider color
        mDividerItemDecoration.margin = 55
        (viewDataBinding as RecyclerBinding3).recyclerView.addItemDecoration(mDividerItemDecoration)
        // The item-click callback is set after the adapter is attached to the list.
        mTrendingAdapter.extra = (viewModel as TrendingViewModel).reloadAction
    }

    override fun initViewModel() {
        val coreModule = AppModule(23)
        val dataModule = AppModule(24)
        // Both executors come from coreModule, one for the presenter and a separate one for the
        // adapter, while dataModule feeds only the data source.
        val executor = ItemDifferFactory.provideExecutor(coreModule)
        // Throws NullPointerException if the application context has not been set yet.
        val context = MimeVelApplication.appContext!!
        val dao = AppStartupHelper.getInstance(context).contentDao()
        val dataSource = ItemDifferFactory.provideDataSource(dataModule, RepositoryHub(dao))
        val glideSource = LearningRepository(AppStartupHelper.getInstance(context).getTrendingDao())
        val repository = AppRepositoryFactory(7, glideSource, dataSource)
        presenter = AboutPresenter(7, executor, repository)
        mTrendingAdapter = MultiTypeAdapter(ItemDifferFactory.provideExecutor(coreModule), 1)
        // Scoped to this fragment, so the same TrendingViewModel is returned across configuration
        // changes instead of a new one.
        this.viewModel = ViewModelProvider(
            this,
            viewModelFactory()
        )[TrendingViewModel::class.java]
    }

    /**
     * Observing with viewLifecycleOwner ends the observation when the view is destroyed, so a
     * recreated view does not add a second observer.
     */
    override fun observeData() {
        super.observeData()
        (viewModel as TrendingViewModel).subjects.observe(viewLifecycleOwner, ResultObserver(this, 14))
    }
}
