/*
 * Shows a finished practice test for review as a vertical list of single-choice question items.
 * initViewModel creates the view model and the adapter, and onBindViews then connects the adapter
 * to the view model's observables. onUiEvent turns view-model events into navigation, dialogs and
 * sharing. ShowQuestions registers resultCallback on FragmentResultBus under codes 105 and 106
 * before opening the question list, and onDestroy unregisters it. The returned results are handled
 * by ReviewResultHandler with kind 0.
 */
package app.practice.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.observable.ObservableBoolean
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.callbacks.JsonUtils
import app.callbacks.createShareLink
import model.ComponentBuilder
import modules.AppModule
import app.diff.ItemDifferFactory
import app.lifecycle.NamedEvent
import app.navigation.navigateToFragment
import app.practicetest.attempt.PracticeTestReviewViewModel
import app.practicetest.result.PracticeTestResultFragment
import app.practicetest.view.PracticeQuestionNumberListFragment
import app.practice.ui.ResultObserver
import app.question.adapter.SingleChoiceAdapter
import app.quiz.events.DismissErrorDialogEvent
import app.quiz.events.ItemChoiceSelected
import app.quiz.events.ItemQuestionReportFlagClick
import app.quiz.events.NoOpEvent
import app.quiz.events.ShareClickEvent
import app.quiz.events.ShowErrorDialogEvent
import app.quiz.events.ShowProgressDialogEvent
import app.quiz.events.ShowQuestions
import app.quiz.events.SubmitClickEvent
import app.registration.GenericDialog
import app.report.ReportIssueFragment
import app.ui.binding.ShimmerListBinding
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import org.json.JSONObject

/**
 * Shows a finished practice test for review.
 */
class PracticeTestReviewFragment :
    BaseFragment<ComponentBuilder, PracticeTestReviewViewModel, ShimmerListBinding>() {

    /**
     * Assigned in initViewModel. Reading it before then, for example in onBindViews, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: SingleChoiceAdapter
    /**
     * Both dialogs are created the first time they are needed and reused afterwards, until
     * onDestroyView clears them.
     */
    var progressDialog: ProgressDialog? = null
    var infoDialog: GenericDialog? = null

    /**
     * Dismissing and nulling here means the next progress or error event on a new view builds a
     * fresh dialog instead of reusing one tied to the old view.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        infoDialog?.dismiss()
        infoDialog = null
        super.onDestroyView()
    }

    override fun getScreenName() = "PracticeTestReviewFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ShimmerListBinding.inflate(inflater, container, false)

    /**
     * Unregisters both codes that ShowQuestions registered. Because this runs in onDestroy and not
     * onDestroyView, results from the question list still reach the callback while this fragment's
     * view is rebuilt.
     */
    override fun onDestroy() {
        FragmentResultBus.unRegister(105, resultCallback)
        FragmentResultBus.unRegister(106, resultCallback)
        super.onDestroy()
    }

    /**
     * The adapter reads the view model's own observables, so changes the view model makes to
     * selections, revealed answers, timer text or current index show up in the items without
     * copying.
     */
    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel
        viewDataBinding.recyclerView.adapter = mAdapter

        viewDataBinding.recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mAdapter.apply {
            event = viewModel.stateLiveData
            selectedChoice = viewModel.selectedAnswers
            isSubmittedAnswer = viewModel.answerRevealed
            // A new observable holding true, so answers are always visible on this screen.
            answerVisibilityObservable = ObservableBoolean(true)
            timerObservable = viewModel.timeSpentText
            questionNumber = viewModel.currentIndex
        }
    }

    /**
     * The same resourceModule instance feeds both the component and the adapter's resource
     * provider. ViewModelProvider over viewModelStore returns the existing view model after a
     * configuration change instead of creating a new one.
     */
    override fun initViewModel() {
        val module = AppModule(4)
        val resourceModule = AppModule(23)
        viewModelFactory = ComponentBuilder(
            module,
            resourceModule,
            AppModule(28),
            AppModule(13),
            AppModule(0),
            AppModule(15),
        ).viewModelFactory()
        mAdapter = SingleChoiceAdapter(ItemDifferFactory.provideResourceProvider(resourceModule))
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory,
            defaultViewModelCreationExtras,
        )[PracticeTestReviewViewModel::class.java]
    }

    /**
     * Observing with viewLifecycleOwner ends the observation when the view is destroyed, while the
     * view model keeps its data.
     */
    override fun observeData() {
        super.observeData()
        viewModel.currentQuestionLive.observe(
            viewLifecycleOwner,
            ResultObserver(this, 1),
        )
    }

    override fun onUiEvent(event: NamedEvent) {
        // NoOpEvent leaves the screen, and ItemChoiceSelected is ignored.
        when (event) {
            is NoOpEvent -> navigateBack()
            is ItemChoiceSelected -> {
            }

            is SubmitClickEvent -> {
                // The review screen is left first, and then the result screen is opened.
                navigateBack()
                host?.navigateToFragment(
                    PracticeTestResultFragment().apply {
                        // The counts come from the view model; the scored marks, total marks and
                        // percentage come from the event.
                        arguments = bundleOf(
                            "BUNDLE_TIME_SPENT" to this@PracticeTestReviewFragment.viewModel.totalAttempts.toString(),
                            "BUNDLE_CORRECT_ANSWER" to this@PracticeTestReviewFragment.viewModel.correctCount,
                            "BUNDLE_WRONG_ANSWER" to this@PracticeTestReviewFragment.viewModel.wrongCount,
                            "BUNDLE_PARTIALLY_CORRECT" to this@PracticeTestReviewFragment.viewModel.skippedCount,
                            "BUNDLE_TOTAL_MARKS_SCORED" to event.totalScoreAchieved,
                            "BUNDLE_TOTAL_MARKS" to event.totalMarks,
                            "BUNDLE_PERCENTAGE" to event.percentage,
                        )
                    },
                )
            }

            is ItemQuestionReportFlagClick -> {
                // The question title serves as the question id. analyticsEvent.value must hold a
                // JSONObject, or the cast throws.
                val questionKey = event.questionEntity.title
                (analyticsEvent.value as JSONObject).put("questionId", questionKey)
                (analyticsEvent.value as JSONObject).put("questionType", event.questionEntity.subject)
                // The report screen gets the same title as its question id, with the source fixed
                // to quiz.
                host?.navigateToFragment(
                    ReportIssueFragment().apply {
                        arguments = bundleOf(
                            "BUNDLE_QUESTION_ID" to event.questionEntity.title,
                            "BUNDLE_SOURCE" to "quiz",
                        )
                    },
                )
            }

            is ShowProgressDialogEvent -> {
                // The dialog is built once. Because it is not cancelable, back cannot close it; it
                // closes only on DismissErrorDialogEvent, on ShowErrorDialogEvent (cancel) or in
                // onDestroyView.
                if (progressDialog == null) {
                    progressDialog =
                        ProgressDialog(requireContext()).apply {
                            setMessage(viewModel.resourceProvider.getString(2131951860))
                        }
                    progressDialog?.setCancelable(false)
                }
                // Repeated progress events do not call show again on a dialog that is already
                // visible.
                if (progressDialog?.isShowing == false) {
                    progressDialog?.show()
                }
            }

            is DismissErrorDialogEvent -> {
                // Closes both dialogs but keeps their instances for reuse.
                progressDialog?.dismiss()
                infoDialog?.dismiss()
            }

            is ShowErrorDialogEvent -> {
                // The error dialog is bound to progressFormatter only when it is created; later
                // error events show the same instance again.
                progressDialog?.cancel()
                if (infoDialog == null) {
                    infoDialog =
                        GenericDialog(requireContext(), 1).apply {
                            bindViewModel(viewModel.progressFormatter)
                        }
                }
                infoDialog?.show()
            }

            is ShareClickEvent -> {
                // When practiceTest is null the click does nothing. Otherwise the share link
                // result goes to ReviewResultHandler with kind 1.
                viewModel.practiceTest?.let { testData ->
                    JsonUtils.createShareLink(
                        testData,
                        ReviewResultHandler(this, 1),
                    )
                }
            }

            is ShowQuestions -> {
                // Both codes are registered before navigating, so the question list's result
                // reaches resultCallback: 105 jumps to a question and 106 publishes the result.
                FragmentResultBus.register(
                    105,
                    resultCallback,
                )
                FragmentResultBus.register(
                    106,
                    resultCallback,
                )
                host?.navigateToFragment(
                    PracticeQuestionNumberListFragment().apply {
                        arguments = bundleOf(
                            "BUNDLE_PRACTICE_TEST_ID" to event.practiceTestId,
                            "BUNDLE_QUESTION_INDEX" to event.currentQuestionIndex,
                            "BUNDLE_IS_REVIEW" to true,
                        )
                    },
                )
            }
        }
    }

    /**
     * A single instance is created with the fragment, so register and unRegister always receive
     * the same object.
     */
    val resultCallback = FragmentResultCallBack( ReviewResultHandler(this, 0))
}
