/*
 * Hosts a timed practice test. Questions are shown through a SingleChoiceAdapter that reads the
 * view model's observable fields directly. UI events from the view model become choice selections,
 * scrolling, progress and error dialogs, and navigation to the result, report, share and
 * question-list screens. The question list and the submit confirmation report back over
 * FragmentResultBus; that callback is registered when the list opens and removed in onDestroy. The
 * countdown restarts in onStart from the remaining time and is cancelled in onStop. The firstLoad
 * flag decides whether a back press asks for confirmation or posts result 104.
 */
package app.practicetest.view2

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.callbacks.orZero
import app.callbacks.showDialogSafely
import app.callbacks.showToast
import app.callbacks.submitTest
import app.lifecycle.NamedEvent
import app.practice.ui.ResultObserver
import app.practicetest.result.PracticeTestResultFragment
import app.practicetest.ui.PracticeTestViewModel
import app.practicetest.ui.choiceType
import app.practicetest.view.PracticeQuestionNumberListFragment
import app.practicetest.view.ViewResultConfirmationListener as PracticeQuestionNumberListener
import app.practicetest.view.ViewResultConfirmationDialog
import app.question.adapter.SingleChoiceAdapter
import app.quiz.events.DismissErrorDialogEvent
import app.quiz.events.ItemChoiceSelected
import app.quiz.events.ItemQuestionReportFlagClick
import app.quiz.events.NoOpEvent
import app.quiz.events.ScrollToAnswerEvent
import app.quiz.events.ScrollToTopEvent
import app.quiz.events.ShareClickEvent
import app.quiz.events.ShowErrorDialogEvent
import app.quiz.events.ShowProgressDialogEvent
import app.quiz.events.ShowQuestions
import app.quiz.events.SubmitClickEvent
import app.quiz.events.ViewResultClickEvent
import app.registration.GenericDialog
import app.report.ReportIssueFragment
import app.share.ShareAppBottomSheetFragment
import app.ui.binding.FragmentListBinding
import com.mimevel.app.R
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import com.mimevel.core.utility.callback.FragmentResultEvent
import app.diff.ItemDifferFactory
import model.ComponentBuilder
import modules.AppModule
import app.navigation.addFragment
import org.json.JSONObject

class PracticeTestFragment : BaseFragment<ComponentBuilder, PracticeTestViewModel, FragmentListBinding>(), PracticeQuestionNumberListener {

    /**
     * Assigned in initViewModel; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: SingleChoiceAdapter
    /**
     * Both dialogs are built on their first event and then reused; onDestroyView dismisses and
     * nulls them so a later view builds new ones.
     */
    private var progressDialog: ProgressDialog? = null
    private var secondaryDialog: GenericDialog? = null

    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        secondaryDialog?.dismiss()
        secondaryDialog = null
        super.onDestroyView()
    }

    public override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentListBinding {
        return FragmentListBinding.inflate(inflater, container, false)
    }

    public override fun getScreenName() = "PracticeTestFragment"

    /**
     * Each branch handles one event type; any event type not listed here is ignored.
     */
    public override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is NoOpEvent -> {
                navigateBack()
            }
            is ItemChoiceSelected -> {
                val questionEntity = event.questionEntity
                val selectedChoice = event.selectedChoice
                val selectedAnswers = viewModel.selectedAnswers
                // The question entity's selectedChoices and the view model's selectedAnswers are
                // updated together, so the entity and the adapter agree.
                if (questionEntity.choiceType == "multiChoice") {
                    // Multiple choices may be selected: toggle this one
                    val choices = ArrayList(selectedAnswers.get() as List<String>? ?: emptyList())
                    if (questionEntity.selectedChoices.contains(selectedChoice)) {
                        questionEntity.selectedChoices.remove(selectedChoice)
                        choices.remove(selectedChoice)
                    } else {
                        questionEntity.selectedChoices.add(selectedChoice)
                        choices.add(selectedChoice)
                    }
                    selectedAnswers.set(choices)
                } else {
                    // Single choice replaces rather than toggles: with [A] selected, tapping C
                    // leaves [C], and tapping A again still leaves [A].
                    questionEntity.selectedChoices = ArrayList()
                    questionEntity.selectedChoices.add(selectedChoice)
                    selectedAnswers.set(mutableListOf(selectedChoice))
                }
            }
            is SubmitClickEvent -> {
                // Cleared before leaving, so a later back press posts result 104 instead of
                // showing the confirmation dialog.
                viewModel.firstLoad = false
                navigateBack()
                val args: Bundle = Bundle()
                // Time spent travels as a string, the counts and total marks as ints, and the
                // score and percentage as doubles.
                args.putString("BUNDLE_TIME_SPENT", viewModel.totalTimeSpent.toString())
                args.putInt("BUNDLE_CORRECT_ANSWER", viewModel.correctCount)
                args.putInt("BUNDLE_WRONG_ANSWER", viewModel.incorrectCount)
                args.putInt("BUNDLE_PARTIALLY_CORRECT", viewModel.partialCount)
                args.putDouble("BUNDLE_TOTAL_MARKS_SCORED", event.totalScoreAchieved)
                args.putInt("BUNDLE_TOTAL_MARKS", event.totalMarks)
                args.putDouble("BUNDLE_PERCENTAGE", event.percentage)
                // With no host the branch stops here, and the result screen is not opened.
                val pFragment = host ?: return
                val navigationFragment: BaseFragment<*, *, *> = PracticeTestResultFragment()
                navigationFragment.arguments = args
                pFragment.addFragment(navigationFragment)
            }
            is ItemQuestionReportFlagClick -> {
                val questionEntity = event.questionEntity
                // The entity's title serves as the question id, both for analytics and for
                // BUNDLE_QUESTION_ID.
                val questionId = questionEntity.title
                (analyticsEvent.value as JSONObject).put("questionId", questionId)

                val questionType = questionEntity.subject
                (analyticsEvent.value as JSONObject).put("questionType", questionType)

                val args: Bundle = Bundle()
                args.putString("BUNDLE_QUESTION_ID", questionEntity.title)
                args.putString("BUNDLE_SOURCE", "quiz")
                val pFragment = host ?: return
                val navigationFragment: BaseFragment<*, *, *> = ReportIssueFragment()
                navigationFragment.arguments = args
                pFragment.addFragment(navigationFragment)
            }
            is ScrollToAnswerEvent -> {
                // Scrolls the outer scroll view so that the first item's popupOptionsContainer
                // sits at the list's top padding; e.g. a top of 480 with padding 16 scrolls down
                // by 464. Nothing happens if the layout manager is not linear, position 0 is not
                // bound or the container is missing.
                val linearLayoutManager = viewDataBinding.recyclerView.layoutManager
                if (linearLayoutManager is LinearLayoutManager) {
                    val viewHolder: RecyclerView.ViewHolder? =
                        viewDataBinding.recyclerView.findViewHolderForAdapterPosition(0)
                    if (viewHolder != null) {
                        val view: View? = viewHolder.itemView.findViewById(R.id.popupOptionsContainer)
                        if (view != null) {
                            val top: Int =
                                view.top - viewDataBinding.recyclerView.paddingTop
                            viewDataBinding.scrollView.smoothScrollBy(
                                0, top
                            )
                        }
                    }
                }
            }
            is ScrollToTopEvent -> {
                val scrollView = viewDataBinding.scrollView
                // Scrolling by the negated current offsets lands at the origin; e.g. scrollY 900
                // scrolls by -900.
                scrollView.smoothScrollBy(
                    0 - scrollView.scrollX, 0 - scrollView.scrollY
                )
            }
            is ShowProgressDialogEvent -> {
                // Created once and not cancelable by the user; the isShowing check keeps repeated
                // events from calling show again.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(requireContext())
                    progressDialog?.setMessage(viewModel.resourceProvider.getString(R.string.loading_questions))
                    progressDialog?.setCancelable(false)
                }
                val pd = progressDialog
                if (pd != null && !pd.isShowing) {
                    progressDialog?.show()
                }
            }
            is DismissErrorDialogEvent -> {
                progressDialog?.dismiss()
                secondaryDialog?.dismiss()
            }
            is ShowErrorDialogEvent -> {
                // The progress dialog is cancelled first, so the error dialog is not shown on top
                // of it; the error dialog is bound to bannerState only when it is built.
                progressDialog?.cancel()
                if (secondaryDialog == null) {
                    secondaryDialog = GenericDialog(requireContext(), 1)
                    secondaryDialog?.bindViewModel(viewModel.bannerState)
                }
                secondaryDialog?.show()
            }
            is ShareClickEvent -> {
                // Without a loaded practice test the click is ignored; a null or blank URL from
                // submitTest shows a failure toast, and any other URL becomes the share sheet's
                // message.
                val practiceTest = viewModel.practiceTest ?: return
                submitTest(practiceTest) { url ->
                    if (url.isNullOrBlank()) {
                        showToast(
                            message = viewModel.resourceProvider.getString(R.string.failure)
                        )
                    } else {
                        val args = Bundle()
                        args.putString("BUNDLE_TITLE", viewModel.resourceProvider.getString(R.string.share_practice_test))
                        args.putString("BUNDLE_MESSAGE", url)
                        val dialogFragment = ShareAppBottomSheetFragment()
                        dialogFragment.arguments = args
                        showDialogSafely(name = "ShareAppBottomSheetFragment", dialogFragment = dialogFragment)
                    }
                }
            }
            is ShowQuestions -> {
                // The same callback serves both request codes; both registrations are removed in
                // onDestroy.
                FragmentResultBus.register(105, resultCallback)
                FragmentResultBus.register(106, resultCallback)
                val args = Bundle()
                args.putString("BUNDLE_PRACTICE_TEST_ID", event.practiceTestId)
                args.putInt("BUNDLE_QUESTION_INDEX", event.currentQuestionIndex)
                val pFragment = host ?: return
                val navigationFragment: BaseFragment<*, *, *> = PracticeQuestionNumberListFragment()
                navigationFragment.arguments = args
                pFragment.addFragment(navigationFragment)
            }
            is ViewResultClickEvent -> {
                val dialogFragment = ViewResultConfirmationDialog()
                dialogFragment.arguments = null
                showDialogSafely(name = "ViewResultConfirmationDialog", dialogFragment = dialogFragment)
            }
        }
    }

    // Results from the question list (105) and the submit confirmation (106)
    private val resultCallback: FragmentResultCallBack =
        FragmentResultCallBack { event ->
            if (event.requestCode == 105) {
                // Only RESULT_OK is acted on; with no data nothing happens, and if the bundle
                // lacks the index, Bundle.getInt returns 0, so navigation goes to the first
                // question.
                if (event.resultCode == Activity.RESULT_OK) {
                    val data = event.data
                    val questionIndex = data?.getInt("BUNDLE_QUESTION_INDEX")
                    questionIndex?.let {
                        viewModel.onNavigationClicked(it)
                    }
                }
            } else if (event.requestCode == 106) {
                if (event.resultCode == Activity.RESULT_OK) {
                    // An accepted submit confirmation computes the results here.
                    viewModel.calculateResults()
                }
            }
        }

    override fun initViewModel() {
        val appModule = AppModule(4)
        val adapterModule = AppModule(23)
        // The component also serves as the ViewModelProvider factory, and the module held in
        // adapterModule also supplies the adapter's diff callback.
        component = ComponentBuilder(appModule, adapterModule, AppModule(28), AppModule(13), AppModule(0), AppModule(15)).build()
        mAdapter = SingleChoiceAdapter(ItemDifferFactory.provideItemCallback(adapterModule))
        viewModel = ViewModelProvider(this, component)[PracticeTestViewModel::class.java]
    }

    public override fun onBindViews(savedInstanceState: Bundle?) {
        val pViewModel = viewModel
        viewDataBinding.viewModel = pViewModel
        with(viewDataBinding) {
            recyclerView.adapter = mAdapter
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
        // The adapter shares these observables with the view model, so item views follow
        // selection, answer lock, visibility, timer text and question index without the fragment
        // passing changes on.
        mAdapter.event = pViewModel.stateLiveData
        mAdapter.selectedChoice = pViewModel.selectedAnswers
        mAdapter.isSubmittedAnswer = pViewModel.isAnswerLocked
        mAdapter.answerVisibilityObservable = pViewModel.isNextEnabled
        mAdapter.timerObservable = pViewModel.timerText
        mAdapter.questionNumber = pViewModel.currentIndex
    }

    public override fun observeData() {
        super.observeData()
        viewModel.questionState.observe(viewLifecycleOwner, ResultObserver(this, 2))
    }

    override fun onDestroy() {
        FragmentResultBus.unRegister(105, resultCallback)
        FragmentResultBus.unRegister(106, resultCallback)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Runs only while answers are not locked. Seconds are converted to milliseconds before
        // subtracting; e.g. a 600000 ms test with 45 s elapsed restarts at 555000 ms.
        if (viewModel.isAnswerLocked.get().not()) {
            val elapsedSeconds = viewModel.elapsedSeconds * 1000L
            viewModel.startTimer(viewModel.testDurationMillis - elapsedSeconds)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping here keeps the timer from running while the screen is not visible; onStart
        // computes the remaining time again.
        viewModel.countDownTimer?.cancel()
        viewModel.isTimerRunning = false
    }

    override fun handleBackPressed(): Boolean {
        // The return value equals firstLoad: true after showing the confirmation dialog, and false
        // after posting result 104.
        if (viewModel.firstLoad) {
            val dialogFragment = BackPressConfirmationDialog()
            dialogFragment.arguments = null
            showDialogSafely(name = "BackPressConfirmationDialog", dialogFragment = dialogFragment)
        } else {
            FragmentResultBus.postEvent(FragmentResultEvent(104, Activity.RESULT_OK, null))
        }
        return viewModel.firstLoad
    }

    /**
     * Called through the ViewResultConfirmationListener interface.
     */
    override fun notifyResult(allQuestionsVisited: Boolean) {
        if (allQuestionsVisited) {
            viewModel.calculateResults()
        } else {
            // Jump to the first question without an answer, or to the first one
            val vm = viewModel
            // With no practice test or no questions, nothing happens.
            val practiceTest = vm.practiceTest
            if (practiceTest != null) {
                val answers = practiceTest.answers
                if (!vm.questions.isNullOrEmpty()) {
                    // The search stops at the first question whose id is not a key in answers;
                    // e.g. ids q1, q2, q3 with answers for q1 only choose index 1. If answers.keys
                    // is null the comparison is never true, and index 0 is used.
                    val count = vm.questions?.size.orZero()
                    var firstUnanswered = 0
                    for (index in 0 until count) {
                        if (answers.keys?.contains(vm.questions!![index].questionId) == false) {
                            firstUnanswered = index
                            break
                        }
                    }
                    vm.onNavigationClicked(firstUnanswered)
                }
            }
        }
    }
}
