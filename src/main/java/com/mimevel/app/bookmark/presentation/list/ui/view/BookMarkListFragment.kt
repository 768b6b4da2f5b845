/*
 * Shows a swipe-to-refresh list of bookmarks and turns list events into a popup menu, navigation
 * or a progress dialog. initViewModel builds the view model factory, the list adapter and the
 * SubjectViewModel. onBindViews then wires that adapter, the dividers, the snap helper, the scroll
 * listener and the refresh listener into the binding, and observeData attaches BookMarkObserver to
 * two live data streams. onUiEvent handles each BookMarkEvent subtype. Both the menu path and the
 * click path first write the bookmark's question id into the shared JSONObject buffer.
 */
package com.mimevel.app.bookmark.presentation.list.ui.view

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.core.content.ContextCompat
import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.bookmark.main.BookMarkScrollListener
import com.google.gson.reflect.TypeToken
import modules.AppModule
import com.mimevel.app.R
import com.mimevel.app.bookmark.data.remote.model.KeybookBookMarkData
import com.mimevel.app.bookmark.data.remote.model.ModuleBookMarkData
import com.mimevel.app.bookmark.data.remote.model.QuestionBookMarkData
import app.list.adapter.MultiTypeAdapter
import app.base.ui.BaseFragment
import app.ui.binding.SwipeListBinding
import bookmarkevents.BookMarkEvent
import bookmarkevents.BookMarkItemClicked
import bookmarkevents.BookMarkMenuRequested
import bookmarkevents.DismissBookMarkDialog
import bookmarkevents.ProgressState
import app.bookmark.main.BookMarkObserver
import app.bookmark.main.BookMarkResultListener
import app.bookmark.menu.BookMarkActionHandler
import app.subject.viewmodel.SubjectViewModel
import app.bookmark.BookMarkInteractor
import ui.list.DividerItemDecoration
import app.registration.GenericDialog
import app.diff.ItemDifferFactory.provideExecutor as provideAppExecutors
import app.plan.store.AppRepositoryFactory
import app.lifecycle.NamedEvent
import app.navigation.addFragment
import app.question.ui2.QuestionMainFragment
import app.question.bookmark.QuestionRepository
import snap.StartSnapHelper
import app.bookmark.BookMarkUseCase
import app.bookmark.BookMarkRepository
import app.network.ApiClient
import app.subject.data.SubjectLocalDataSource
import app.subject.viewmodel.subjectId
import com.mimevel.app.bookmark.data.remote.BookMarkService
import org.json.JSONObject
import startup.AppStartupHelper

class BookMarkListFragment : BaseFragment<AppRepositoryFactory, SubjectViewModel, SwipeListBinding>() {

    /**
     * Lateinit and assigned only in initViewModel, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBookMarkListAdapter: MultiTypeAdapter

    /**
     * Created on the first ProgressState and reused after that.
     */
    private var bottomSheetDialog: GenericDialog? = null

    /**
     * Dismisses the dialog before the view is torn down and drops the reference, so the next
     * ProgressState builds a fresh dialog with the current context.
     */
    override fun onDestroyView() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        super.onDestroyView()
    }

    /**
     * Anonymous TypeToken subclasses keep the full runtime Type of each bookmark payload class,
     * built once per fragment instance.
     */
    private val questionBookMarkType = object : TypeToken<QuestionBookMarkData>() {}.type
    private val keyBookBookMarkType = object : TypeToken<KeybookBookMarkData>() {}.type
    private val moduleBookMarkType = object : TypeToken<ModuleBookMarkData>() {}.type


    override fun getScreenName(): String = "BookMarkListFragment"

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): SwipeListBinding {

        return SwipeListBinding.inflate(inflater, parent, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        // The unchecked cast throws ClassCastException for any NamedEvent that is not a
        // BookMarkEvent, so the else branch only receives unlisted BookMarkEvent subtypes.
        when (val bookMarkEvent = event as BookMarkEvent) {
            is BookMarkMenuRequested -> {
                (buffer.value as JSONObject).put("questionId", bookMarkEvent.bookMark.questionId)
                // The popup takes its style from this themed wrapper, while the menu itself is
                // inflated with the plain context.
                val wrapper = ContextThemeWrapper(requireContext(),R.style.BookMarkMenuPopupTheme )
                val menuBuilder = MenuBuilder(requireContext())
                MenuInflater(requireContext()).inflate(R.menu.menu_bookmark_item, menuBuilder)
                // MenuPopupHelper is used so that setForceShowIcon can show item icons. False
                // means the popup is not overflow-only, and 0 adds no style resource beyond the
                // attribute.
                val popup = MenuPopupHelper(
                    wrapper,
                    menuBuilder,
                    bookMarkEvent.anchorView,
                    false,
                    R.attr.popupMenuStyle,
                    0
                ).apply {
                    setForceShowIcon(true)
                }
                // The callback is set before show, so every selection reaches
                // BookMarkActionHandler together with the bookmark that was tapped.
                menuBuilder.setCallback(
                    BookMarkActionHandler(
                        this@BookMarkListFragment,
                        bookMarkEvent.bookMark
                    )
                )

                popup.show()
            }

            is BookMarkItemClicked -> {
                val questionId = bookMarkEvent.bookMark.questionId
                (buffer.value as JSONObject).put("questionId", questionId)
                val args = Bundle()
                args.putInt("BUNDLE_FLOW_TYPE", 1)
                args.putString("BUNDLE_QUESTION_ID", bookMarkEvent.bookMark.questionId)
                // The subject id and name come from the view model, so the question screen opens
                // in the current subject.
                args.putString("BUNDLE_SUBJECT_ID", viewModel.subjectId)
                args.putString("BUNDLE_SUBJECT_NAME", viewModel.subjectName)
                // When baseActivity is null, the click records the id but opens nothing.
                baseActivity?.let {
                    val questionFrag = QuestionMainFragment()
                    questionFrag.arguments = args
                    it.addFragment(questionFrag, true)
                }

            }

            is DismissBookMarkDialog -> {
               // This only hides the dialog; the instance is kept so that a later ProgressState
               // can show it again.
               bottomSheetDialog?.dismiss()
            }
            is ProgressState -> {
                // The first ProgressState creates the dialog and binds it to viewModel.adapter;
                // later ones only show it.
                if (bottomSheetDialog == null) {
                    bottomSheetDialog = GenericDialog(requireContext(), 1)
                    bottomSheetDialog?.bindViewModel(viewModel.adapter)
                }
                bottomSheetDialog?.show()
            }
            else -> {

            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel
        // The adapter must already exist here, so initViewModel has to run before this method.
        viewDataBinding.listView.adapter = mBookMarkListAdapter
        viewDataBinding.listView.layoutManager = LinearLayoutManager(requireContext())
        val dividerItemDecoration =
            DividerItemDecoration(activity, true)
        dividerItemDecoration.paint.color = ContextCompat.getColor(
            requireContext(),
            2131034278
        )
        viewDataBinding.listView.addItemDecoration(dividerItemDecoration)
        // The same helper is attached to the list and also added as an item decoration.
        val mStartSnapHelper = StartSnapHelper()
        mStartSnapHelper.attachToRecyclerView(viewDataBinding.listView)
        viewDataBinding.listView.addItemDecoration(mStartSnapHelper)
        // The adapter uses the view model's stateLiveData as its event holder.
        mBookMarkListAdapter.event = viewModel.stateLiveData
        viewDataBinding.listView.addOnScrollListener(
            BookMarkScrollListener(
                this,
                2
            )
        )

        viewDataBinding.refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Swipe-to-refresh uses its own BookMarkResultListener instance, separate from the
        // fragment-result one registered in onCreate.
        viewDataBinding.refreshLayout.setOnRefreshListener(BookMarkResultListener(this))

    }

    /**
     * Builds everything in order: factory, then adapter, then the view model, which is requested
     * last, after vmFactory is set.
     */
    override fun initViewModel() {
        // One instance backs both the repository factory and the list adapter
        val dataSyncService = AppModule(23)
        val appExecutors = provideAppExecutors(dataSyncService)
        val remoteSource = InteractorWrapper(SubjectLocalDataSource(AppStartupHelper.getDatabase(requireContext()).getPlansDao()), 20)
        val questionRepository = QuestionRepository(AppModule.u())

        vmFactory = AppRepositoryFactory(
            6,
            appExecutors,
            BookMarkInteractor(
                BookMarkUseCase(BookMarkRepository(ApiClient.retrofit.create(BookMarkService::class.java), BookMarkRepository(AppStartupHelper.getDatabase(requireContext())))),
                11,
                questionRepository,
                remoteSource
            )
        )

        mBookMarkListAdapter = MultiTypeAdapter(
            provideAppExecutors(dataSyncService),
            5
        )
        // For the same owner, ViewModelProvider returns the stored SubjectViewModel on later
        // calls, and the factory built above is only used on first creation.
        viewModel = ViewModelProvider(this, viewModelFactory()).get(SubjectViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This fragment is the lifecycle owner, so the listener is removed when it is destroyed.
        // A later listener for the same key replaces this one.
        parentFragmentManager.setFragmentResultListener(
            "RESULT_KEY_BOOKMARK",
            this,
            BookMarkResultListener(this)
        )
    }

    override fun observeData() {
        super.observeData()
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed. The two BookMarkObserver instances differ only by the int passed in, 0 or 1.
        viewModel.eventLiveData2.observe(
            viewLifecycleOwner,
            BookMarkObserver(
                this,
                0
            )
        )

        viewModel.resultLiveData.observe(
            viewLifecycleOwner, BookMarkObserver(this, 1)
        )

    }

}
