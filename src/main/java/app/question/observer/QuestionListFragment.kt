package app.question.observer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.Observable
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.BaseFragment
import app.binding.BindingRegistry
import app.callbacks.JsonUtils
import app.callbacks.shareQuestion
import app.event.LoginEvent
import app.lifecycle.NamedEvent
import app.list.adapter.MultiTypeAdapter
import app.navigation.FragmentNavigator
import app.plan3.PlanListFragment
import app.practicetest.cache.ModeDispatcher
import app.prefs.AppPrefs
import app.presentation.ParentCommunicatorViewModel
import app.question.adapter2.QuestionAdapter
import app.question.event.ImageClickEvent
import app.question.event.OpenBookmarkEvent
import app.question.event.OpenPrimarySolutionEvent
import app.question.event.OpenReportEvent
import app.question.event.OpenVideoSolutionEvent
import app.question.event.OpenWorkedSolutionEvent
import app.question.event.ShareQuestionEvent
import app.question.state.ChapterLoaded
import app.question.ui2.QuestionMainFragment
import app.question.viewmodel.AddAnswerLikeCoroutine
import app.question.viewmodel.AddQuestionLikeCoroutine
import app.question.viewmodel.QuestionLikeCallback
import app.question.viewmodel.QuestionViewModel
import app.question.viewmodel.RemoveAnswerLikeCoroutine
import app.question.viewmodel.RemoveLikeCoroutine
import app.question.viewmodel.ResultObserver
import app.question2.CommunicatorViewModel
import app.registration.ObjectBoundListener
import app.registration.RegistrationFragment
import app.report.ReportIssueFragment
import app.ui.binding.ShimmerListBinding2
import com.mimevel.app.R
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.app.question.data.remote.model.WebDetails
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import event.NextChapter
import image.viewer.ImageViewerFragment
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import solutions.SolutionsNavigation

/**
 * The question list inside the question viewer (fragment_question_list): the questions at the
 * viewer's position with their choices and solutions, and the related questions below them. It
 * uses the viewer's view-model factory; the viewer's bottom navigation reaches it through the
 * activity's ParentCommunicatorViewModel (previous, next, a picked question).
 */
class QuestionListFragment : BaseFragment<ModeDispatcher, QuestionViewModel, ShimmerListBinding2>() {

    lateinit var questionListAdapter: QuestionAdapter
    lateinit var mRelatedQuestionAdapter: MultiTypeAdapter
    lateinit var communicatorVM: ParentCommunicatorViewModel

    /** Restarts the flow when the plan screen reports a purchase (result 103). */
    val resultCallBack = FragmentResultCallBack(ResultCallback(this, 0))

    override fun getScreenName() = "QuestionListFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding =
        BindingRegistry.inflate(inflater, R.layout.fragment_question_list, container, false)

    override fun initViewModel() {
        vmFactory = (requireParentFragment() as QuestionMainFragment).vmFactory
        viewModel = ViewModelProvider(this, getVMFactory())[QuestionViewModel::class.java]
        communicatorVM = ViewModelProvider(requireActivity())[ParentCommunicatorViewModel::class.java]
        questionListAdapter = QuestionAdapter(viewModel.resourceProvider).also {
            it.event = viewModel.stateLiveData
            it.bookMarkObservable = viewModel.choiceItems
            it.likeObservable = viewModel.hintItems
        }
        // Type 6: related question rows.
        mRelatedQuestionAdapter = MultiTypeAdapter(viewModel.resourceProvider, 6).also {
            it.event = viewModel.stateLiveData
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_KEY_LOGIN",
            this,
            ObjectBoundListener(this, 23),
        )
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.setViewModel(viewModel)
        viewDataBinding.listView.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.listView.adapter = questionListAdapter
        viewDataBinding.secondaryListView.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.secondaryListView.adapter = mRelatedQuestionAdapter
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            // Signed-out taps ask for sign-in; the login result (ObjectBoundListener kind 23)
            // repeats the bookmark tap.
            is LoginEvent -> activityHost?.let {
                (it as MainActivity).loadFragment(RegistrationFragment().apply { arguments = null }, true, true)
            }
            is OpenBookmarkEvent -> viewModel.bookmarkClick(event.question, !event.question.isPublished)
            is OpenReportEvent -> {
                val bundle = Bundle()
                bundle.putString("BUNDLE_QUESTION_ID", event.question.id)
                bundle.putString("BUNDLE_SOURCE", "question")
                activityHost?.let {
                    FragmentNavigator.addFragment(it, ReportIssueFragment().apply { arguments = bundle })
                }
            }
            // Shares the question's link (its id and slug, with the book, chapter and study list
            // it was opened from); ResultCallback shows the share sheet with the message.
            is ShareQuestionEvent -> {
                val question = event.question
                val webDetails = question.hint.takeIf { it.isNotEmpty() }
                    ?.let { JsonUtils.gson().fromJson(it, WebDetails::class.java) }
                JsonUtils.shareQuestion(
                    question.title, question.level, webDetails,
                    viewModel.bookId, viewModel.chapterId, viewModel.studyListId
                ) { ResultCallback(this, 1)(it) }
            }
            is SolutionsNavigation -> openPlans()
            is ImageClickEvent -> {
                val bundle = Bundle()
                bundle.putString("BUNDLE_IMAGE_URL", event.imageUrl)
                activityHost?.let {
                    FragmentNavigator.addFragment(it, ImageViewerFragment().apply { arguments = bundle })
                }
            }
            // A related-question row (WebContentBinding2) opens that question, as trending's
            // question items do (flow type 3: one question by its id).
            is NavigationEvent -> {
                val bundle = Bundle()
                bundle.putInt("BUNDLE_FLOW_TYPE", 3)
                bundle.putString("BUNDLE_QUESTION_ID", event.relatedQuestionModel.id)
                activityHost?.let {
                    FragmentNavigator.navigate(it, QuestionMainFragment().apply { arguments = bundle }, true, 4)
                }
            }
            // The row's like, answer-like and bookmark buttons: each event carries the direction
            // (true = add) from the question's flags (isFeatured = liked, isLocked = answer liked,
            // isPublished = bookmarked; TraitMergeCallback and the like callbacks keep them).
            is OpenWorkedSolutionEvent -> whenSignedIn({ event.question.isCorrect = false }) {
                if (event.isPaid) AddQuestionLikeCoroutine(viewModel, event.question, true).run()
                else viewModel.viewModelScope.launch { RemoveLikeCoroutine(viewModel, event.question, false)() }
            }
            is OpenPrimarySolutionEvent -> whenSignedIn({ event.question.isCorrect = false }) {
                if (event.isPaid) AddAnswerLikeCoroutine(viewModel, event.question, true, event.solution.id).run()
                else RemoveAnswerLikeCoroutine(viewModel, event.question, false, event.solution.id).run()
            }
            is OpenVideoSolutionEvent -> whenSignedIn({ event.question.isHidden = false }) {
                JsonUtils.fetchDeviceToken(false) { token ->
                    if (event.isPaid) QuestionLikeCallback.BookmarkCallback(viewModel, event.question, true)(token ?: "")
                    else QuestionLikeCallback.RemoveBookmarkCallback(viewModel, event.question, false)(token ?: "")
                }
            }
        }
    }

    /**
     * Runs [action] for a signed-in user; otherwise [reset] clears the row's pending flag and the
     * sign-in screen is asked for (LoginEvent), as the bookmark tap does.
     */
    private fun whenSignedIn(reset: () -> Unit, action: () -> Unit) {
        if (AppPrefs.isLoggedIn()) {
            action()
        } else {
            reset()
            viewModel.stateLiveData.sendEvent(LoginEvent.LOGIN)
        }
    }

    /**
     * The row's locked solution opens the plan list when the user has no plan (plan types 1 and
     * -1 hold one); a purchase there (result 103) reloads the questions.
     */
    private fun openPlans() {
        if (AppPrefs.getPlanType() == 1 || AppPrefs.getPlanType() == -1) return
        FragmentResultBus.register(103, resultCallBack)
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_FROM_FEATURE", true)
        activityHost?.let {
            FragmentNavigator.loadFragment(it, PlanListFragment().apply { arguments = bundle }, false, 6)
        }
    }

    override fun observeData() {
        super.observeData()
        // A plan bought from this screen's flow (result 103) reloads the questions.
        FragmentResultBus.register(103, resultCallBack)
        val questions = viewModel.questionInteractor.questionRepository
        questions.questionsLiveData.observe(viewLifecycleOwner) { ResultObserver(viewModel, 2)(it) }
        questions.relatedQuestionsLiveData.observe(viewLifecycleOwner) { ResultObserver(viewModel, 4)(it) }
        // The shown questions' likes and bookmarks from the server (traits) reach the rows.
        questions.traitsLiveData.observe(viewLifecycleOwner) { ResultObserver(viewModel, 3)(it) }
        viewModel.navigationEvent.observe(viewLifecycleOwner, QuestionStateObserver(this, 0))
        // The lists take the placeholder's place once there are questions to show.
        viewModel.navigationEvent.observe(viewLifecycleOwner) { viewModel.isFlagged.set(!it.isNullOrEmpty()) }
        // Keeps the mediator of the bookmark pages active (flow 1, past the last bookmark).
        viewModel.actionEvent.observe(viewLifecycleOwner) {}
        viewModel.messageEvent.observe(viewLifecycleOwner, QuestionStateObserver(this, 1))
        communicatorVM.previousQuestion.observe(viewLifecycleOwner, QuestionStateObserver(this, 2))
        communicatorVM.nextQuestion.observe(viewLifecycleOwner, QuestionStateObserver(this, 3))
        communicatorVM.selectedQuestion.observe(viewLifecycleOwner, QuestionStateObserver(this, 4))
        // The viewer's bottom navigation (back / next) and its subtitle and bar go through the
        // viewer's communicator: back and next become previous / next question here, a chapter
        // change of the list updates the viewer's subtitle, an empty list hides the bar.
        val viewer = ViewModelProvider(requireActivity())[CommunicatorViewModel::class.java]
        viewer.backLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                viewer.backLiveData.value = null
                communicatorVM.previousQuestion.value = true
            }
        }
        viewer.nextLiveData.observe(viewLifecycleOwner) {
            if (it == true) {
                viewer.nextLiveData.value = null
                communicatorVM.nextQuestion.value = true
            }
        }
        viewModel.chapterLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ChapterLoaded -> viewer.chapterLiveData.value = it.chapter
                is NextChapter -> viewer.chapterLiveData.value = it.chapter
            }
        }
        // The current question type and question go to the viewer (mode / phase), which hands
        // them to the go-to-question panel as its starting selection.
        viewModel.selectedTypeIndex.addOnPropertyChangedCallback(reportSelection)
        viewModel.selectedPosition.addOnPropertyChangedCallback(reportSelection)
        communicatorVM.emptyQuestionList.observe(viewLifecycleOwner) {
            if (it == true) {
                communicatorVM.emptyQuestionList.value = null
                viewer.hideBottomNavLiveData.value = true
            }
        }
    }

    /** Posts the shown type's index and the question's index within that type to the viewer. */
    private val reportSelection = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            val host = activity ?: return
            val viewer = ViewModelProvider(host)[CommunicatorViewModel::class.java]
            val summary = try {
                viewModel.questionSummary.getOrNull(viewModel.questionIndex)
            } catch (e: UninitializedPropertyAccessException) {
                null
            }
            viewer.modeLiveData.postValue(viewModel.questionIndex)
            viewer.phaseLiveData.postValue(summary?.let { (viewModel.position - it.minPosition).coerceAtLeast(0) } ?: 0)
        }
    }

    override fun onDestroyView() {
        viewModel.selectedTypeIndex.removeOnPropertyChangedCallback(reportSelection)
        viewModel.selectedPosition.removeOnPropertyChangedCallback(reportSelection)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        FragmentResultBus.unRegister(103, resultCallBack)
    }
}
