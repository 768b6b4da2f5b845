/*
 * Shows a grid of book summaries and a list of trending items, and turns the UI events that reach
 * onUiEvent into screen navigation, a bottom sheet and a progress dialog. initViewModel has to run
 * before onBindViews and observeData, because both read the adapters and view models it assigns.
 * observeData sends three LiveData streams through NorroNiaObserver, which fills the two adapters
 * and forwards fetch results to the activity-scoped StateHolderViewModel. On the first binding,
 * the view model's deep link is checked against three URL shapes to open a book, chapter or
 * question. The two dialogs are built lazily and released in onDestroyView.
 */
package app.norronia

import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.BaseFragment
import app.bookmark.BookMarkRepository
import app.book.viewmodel.StudyViewModel
import app.cache.RepositoryHub
import app.chapter.ChapterListFragment
import app.data.MultiRoleHandler
import app.events.BookItemClickEvent
import app.events.DismissDialogEvent
import app.events.OpenBookListEvent
import app.events.OpenChapterEvent
import app.events.OpenQuestionEvent
import app.events.ShowBottomSheetEvent
import app.events.ShowProgressEvent
import app.events.HideProgressEvent
import app.events.TrendingItemClickEvent
import app.lifecycle.NamedEvent
import app.diff.ItemDifferFactory
import app.list.adapter.MultiTypeAdapter
import app.navigation.FragmentNavigator
import app.plan.repository.LearningRepository
import app.question.ui2.QuestionMainFragment
import app.registration.GenericDialog
import startup.AppStartupHelper
import app.question.adapter2.MultiTypeAdapter as TrendingAdapter
import app.trending.parser.TrendingItemParser
import app.ui.binding.ImageButtonListBinding
import app.viewmodel2.StateHolderViewModel
import android.app.ProgressDialog
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.bookmark.dao.BookMarkDao
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import trending.TrendingFragment
import ui.list.DividerItemDecoration
import ui.list.SpacingItemDecoration
import java.util.regex.Pattern
import org.json.JSONObject
import modules.AppModule

/**
 * The first type argument is the factory type: initViewModel stores a BookMarkRepository in
 * vmFactory, and ViewModelProvider then receives it through getVMFactory.
 */
class NorroNiaFragment : BaseFragment<BookMarkRepository, StudyViewModel, ImageButtonListBinding>() {

    override fun getScreenName() = "NorroNiaFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding =
        ImageButtonListBinding.inflate(inflater,
            container, false)

    /**
     * Dispatches on the event's concrete type, and event types with no branch are ignored. Every
     * navigating branch needs a non-null host; if host is null, the event is dropped without
     * effect.
     */
    override fun onUiEvent(event: NamedEvent) {
        event as NamedEvent
        when (event) {
            is OpenBookListEvent -> {
                host?.let {
                    val fragment = TrendingFragment()
                    fragment.arguments = null
                    FragmentNavigator.navigate(
                        it,
                        fragment
                    )
                }
            }
            is BookItemClickEvent -> {
                (buffer.value as JSONObject).put("source", "home")
                (buffer.value as JSONObject).put("bookType", "textBook")
                (buffer.value as JSONObject).put(
                    "bookId", event.bookEntity.id
                )
                (buffer.value as JSONObject).put(
                    "bookName", event.bookEntity.name
                )
                // The put calls above write into the object held by buffer, so buffer.value must
                // already be a JSONObject. The chapter list itself receives only the book id.
                val bundle = Bundle()
                bundle.putString("BUNDLE_BOOK_ID", event.bookEntity.id)
                host?.let {
                    val fragment = ChapterListFragment()
                    fragment.arguments = bundle
                    FragmentNavigator.navigate(
                        it,
                        fragment,
                        true
                    )
                }

            }
            is TrendingItemClickEvent -> {
                // If parsing returns null, type is null and no branch below matches, so nothing
                // happens; an unrecognised type string is ignored in the same way.
                val data = TrendingItemParser.parse(event.trendingEntity)
                val type = data?.type
                when (type) {
                    "textbook" -> {
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_BOOK_ID", data!!.id)
                        host?.let {
                            val fragment = ChapterListFragment()
                            fragment.arguments = bundle
                            FragmentNavigator.navigate(
                                it,
                                fragment,
                                true
                            )
                        }
                    }
                    "sample-paper", "board-paper" -> {
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_BOOK_ID", data!!.id)
                        // Sample and board papers both open QuestionMainFragment with flow type 2,
                        // the same value the keybook deep link uses.
                        bundle.putInt("BUNDLE_FLOW_TYPE", 2)
                        host?.let {
                            val fragment = QuestionMainFragment()
                            fragment.arguments = bundle
                            FragmentNavigator.navigate(
                                it,
                                fragment
                            )
                        }
                    }
                    "module" -> {
                        val bundle = Bundle()
                        bundle.putString("BUNDLE_CHAPTER_ID", data!!.id)
                        // No fragment is opened here. The view model gets the chapter id both as
                        // an argument and inside the bundle.
                        viewModel.openRemoteTextBook(data.id, bundle)
                    }
                    "question" -> {
                        val bundle = Bundle()
                        bundle.putInt("BUNDLE_FLOW_TYPE", 3)
                        bundle.putString("BUNDLE_QUESTION_ID", data!!.id)
                        host?.let {
                            val fragment = QuestionMainFragment()
                            fragment.arguments = bundle
                            FragmentNavigator.navigate(
                                it,
                                fragment,
                                true
                            )
                        }
                    }
                }
            }
            is DismissDialogEvent -> {
                // Only hides the sheet; the instance is kept and shown again by the next
                // ShowBottomSheetEvent.
                bottomSheet?.dismiss()
            }
            is ShowBottomSheetEvent -> {
                // The progress dialog is cancelled first so it does not stay over the sheet. The
                // sheet is created and bound to resultMapper once per view, then reused until
                // onDestroyView clears it.
                progressDialog?.cancel()
                if (bottomSheet == null) {
                    bottomSheet = GenericDialog(
                        requireContext(),
                        1
                    )
                    bottomSheet!!.bindViewModel(
                        viewModel.resultMapper
                    )
                }
                bottomSheet?.show()

            }
            is ShowProgressEvent -> {
                // Created once per view and made non-cancelable, so only HideProgressEvent or the
                // event branches that cancel it can close it. The isShowing check keeps repeated
                // ShowProgressEvents from calling show twice.
                if(progressDialog == null) {
                    progressDialog = ProgressDialog(requireContext())
                    progressDialog!!.setMessage(viewModel.resourceProvider.getString(R.string.loading))
                    progressDialog!!.setCancelable(false)
                }
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }

            is HideProgressEvent -> progressDialog?.cancel()
            is OpenQuestionEvent -> {
                // Both overlays are closed before navigating, and the event's own bundle is passed
                // on unchanged, for example the flow-type-3 bundle built for a question deep link.
                bottomSheet?.dismiss()
                progressDialog?.cancel()
                host?.let {
                    val fragment = QuestionMainFragment()
                    fragment.arguments = event.bundle
                    FragmentNavigator.navigate(
                        it,
                        fragment
                    )
                }
            }
            is OpenChapterEvent -> {
                // Unlike a plain book click, this also passes the chapter web id so the chapter
                // list receives both identifiers.
                bottomSheet?.dismiss()
                progressDialog?.cancel()
                val bundle = Bundle()
                bundle.putString("BUNDLE_BOOK_ID", event.bookId)
                bundle.putString("BUNDLE_CHAPTER_WEB_ID", event.chapterWebId)
                host?.let {
                    val fragment = ChapterListFragment()
                    fragment.arguments = bundle
                    FragmentNavigator.navigate(
                        it,
                        fragment
                    )
                }
            }
        }
    }

    /**
     * Wires both lists to the adapters created in initViewModel, then handles the deep link at
     * most once per view model.
     */
    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.setItem(viewModel)
        viewDataBinding.firstList.adapter = mTextBookListAdapter
        val orientation = this.resources.configuration.orientation
        // A landscape device gets 4 columns; portrait or an undefined orientation gets 2.
        val spanCount = if (orientation == Configuration.ORIENTATION_LANDSCAPE) 4  else 2
        viewDataBinding.firstList.layoutManager = GridLayoutManager(requireContext(), spanCount)
        val pixelSize = viewModel.resourceProvider.getDimensionPixelSize(R.dimen.list_item_space)
        viewDataBinding.firstList.addItemDecoration(SpacingItemDecoration(pixelSize))
        // The book adapter shares stateLiveData, the same LiveData that the question deep link
        // below writes an OpenQuestionEvent into.
        mTextBookListAdapter.event = viewModel.stateLiveData
        viewDataBinding.secondList.adapter = mTrendingAdapter
        viewDataBinding.secondList.layoutManager = LinearLayoutManager(requireContext())
        val divider = DividerItemDecoration(activity, true)
        divider.paint.color =
            ContextCompat.getColor(requireContext(), R.color.grey_1000)
        divider.margin = 55
        viewDataBinding.secondList.addItemDecoration(divider)
        mTrendingAdapter.extra = viewModel.sessionObserver
        // Open the content addressed by the incoming deep link only once
        if(!viewModel.deepLinkHandled) {
            // The three patterns are tried in order and the first match wins. Each allows any
            // prefix before the host and an optional query string, so the query is ignored when
            // matching.
            val deepLink = viewModel.deepLink
            val uri = Uri.parse(deepLink)
            val pattern1 =
                Pattern.compile(".*studysite.example/learn/[a-zA-Z0-9-]+/content(\\?.*)?$")
            // For a path like learn/physics-10/content the segments are learn, physics-10 and
            // content, so index 1 is the book id and no chapter is passed.
            if (pattern1.matcher(deepLink).matches()) {
                viewModel.resolveBook(uri.pathSegments[1] as String, "")
            } else {
                val pattern2 =
                    Pattern.compile(".*studysite.example/learn/[a-zA-Z0-9-]+/solutions/[a-zA-Z0-9-]+/[a-zA-Z0-9-]+(\\?.*)?$")
                // For learn/b1/solutions/c2/x3 the segments are learn, b1, solutions, c2 and x3;
                // index 1 gives the book and index 3 the chapter, and the last segment is not
                // used.
                if (pattern2.matcher(deepLink).matches()) {
                    viewModel.resolveBook(
                        uri.pathSegments[1] as String,
                        uri.pathSegments[3] as String
                    )
                } else {
                    val pattern3 =
                        Pattern.compile(".*studysite.example/question/[a-zA-Z0-9-]+(\\?.*)?$")
                    // For question/intro--q42 the id is the part after the first "--", giving q42;
                    // for a--b--c it is b, and a slug without "--" gives an empty id.
                    if (pattern3.matcher(deepLink).matches()) {
                        val bundle = Bundle()
                        val uri = Uri.parse(deepLink)
                        val uriSegments = uri.pathSegments
                        val questionId = uriSegments[1] as String
                        val keybook = uri.getQueryParameter("keybook")
                        val module = uri.getQueryParameter("module")
                        val studylist = uri.getQueryParameter("studylist")
                        val id =
                            if (questionId?.contains("--") == true) {
                                questionId.split("--").toTypedArray()[1]
                            } else {
                                ""
                            }
                        bundle.putString("BUNDLE_QUESTION_ID", id)
                        // A module query wins over keybook, and keybook wins over a bare question.
                        // A bare question opens only when studylist is absent or empty and the id
                        // is non-empty; otherwise nothing opens.
                        if (!module.isNullOrEmpty()) {
                            bundle.putString("BUNDLE_CHAPTER_ID",module)
                            bundle.putInt("BUNDLE_FLOW_TYPE", 0)
                            viewModel.openRemoteTextBook(module, bundle)
                        } else if (!keybook.isNullOrEmpty()) {
                            bundle.putString("BUNDLE_BOOK_ID",keybook)
                            bundle.putInt("BUNDLE_FLOW_TYPE", 2)
                            viewModel.openRemoteBook(keybook,bundle)
                        } else if (studylist.isNullOrEmpty() && !id.isNullOrEmpty()) {
                            bundle.putInt("BUNDLE_FLOW_TYPE",3)
                            val event = OpenQuestionEvent(bundle)
                            // setValue delivers synchronously and must run on the main thread,
                            // which holds here during view binding.
                            viewModel.stateLiveData.setValue(event)
                        }
                    }
                }
            }
            // Set even when no pattern matched. Because the flag lives on the view model, a
            // re-bind after a configuration change does not open the link again.
            viewModel.deepLinkHandled = true
        }
    }

    /**
     * Assigned in initViewModel; NorroNiaObserver clears and refills its items list.
     */
    lateinit var mTextBookListAdapter: MultiTypeAdapter

    /**
     * Assigned in initViewModel; NorroNiaObserver replaces its items through setItems.
     */
    lateinit var mTrendingAdapter: TrendingAdapter

    /**
     * Builds the factory, both adapters and both view models; anything read later in onBindViews
     * or observeData must be assigned here.
     */
    override fun initViewModel() {

        // The three modules differ only in their integer argument. networkModule is reused for the
        // factory's item differ and for both adapters.
        val networkModule = AppModule(23)
        val roomModule = AppModule(24)
        val prefsModule = AppModule(28)
        // Every database lookup goes through MimeVelApplication.appContext, so it must be set
        // before this fragment initialises or the !! throws.
        vmFactory = BookMarkRepository(ItemDifferFactory.createItemDiffer(networkModule),
            LearningRepository(ItemDifferFactory.createBookRepository(prefsModule,MultiRoleHandler(
                AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).getPlansDao())
                ,RepositoryHub(AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).bookDao()),RepositoryHub(
                    AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).contentDao())),3,BookMarkDao(null, LearningRepository(AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).getTrendingDao()), null),
                ItemDifferFactory.createLearningRepository(roomModule,
                    RepositoryHub(AppStartupHelper.getDatabase(MimeVelApplication.appContext!!).contentDao()))))
        mTextBookListAdapter = MultiTypeAdapter(ItemDifferFactory.createItemDiffer(networkModule), 1)
         mTrendingAdapter = TrendingAdapter(ItemDifferFactory.createItemDiffer(networkModule), 1)
        // Scoped to this fragment's store, so it survives configuration changes; the factory built
        // above is used only when no instance exists yet.
        viewModel = ViewModelProvider(
            viewModelStore,
            getVMFactory(),
            defaultViewModelCreationExtras
        )[StudyViewModel::class.java]
        // Scoped to the activity, so every request for this class from the same activity's store
        // returns this instance.
        mCommunicatorViewModel = ViewModelProvider(
            requireActivity().viewModelStore,
            requireActivity().defaultViewModelProviderFactory,
            requireActivity().defaultViewModelCreationExtras
        )[StateHolderViewModel::class.java]
    }

    /**
     * Tied to viewLifecycleOwner so updates stop when the view is destroyed. The numbers 0, 1 and
     * 2 choose the branch in NorroNiaObserver.
     */
    override fun observeData() {
        super.observeData()
        viewModel.apiOutcomeLiveData.observe(viewLifecycleOwner,NorroNiaObserver(this
        ,0))
        // Despite the names, navigationEvents fills the book grid and errorEvents fills the
        // trending list.
        viewModel.navigationEvents.observe(viewLifecycleOwner, NorroNiaObserver(this, 1))
        viewModel.errorEvents.observe(viewLifecycleOwner, NorroNiaObserver(this, 2))
    }

    /**
     * Dismissing before the view goes away avoids leaked dialog windows. Nulling the fields makes
     * the next view build fresh dialogs through the lazy checks in onUiEvent.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        bottomSheet?.dismiss()
        bottomSheet = null
        super.onDestroyView()
    }
    /**
     * Both are null until the first matching event creates them and again after onDestroyView.
     */
    var progressDialog: ProgressDialog? = null
    var bottomSheet: GenericDialog? = null
    /**
     * NorroNiaObserver with kind 0 posts each fetch result into its state.
     */
    lateinit var mCommunicatorViewModel: StateHolderViewModel
}
