/*
 * Resets the current question for another try. It bumps the attempt count, restarts the timer with
 * the time left, unlocks answers, restores the submit button, and clears selection and navigation.
 * After half a second, it asks the UI to scroll to the top. It can be launched as a coroutine
 * block or called through run.
 */
package app.practicetest.ui

import com.mimevel.app.R
import app.quiz.events.ScrollToTopEvent
import kotlinx.coroutines.CoroutineScope

internal class ShowLoadingStateJob(
    private val viewModel: PracticeTestViewModel
) : suspend (CoroutineScope) -> Unit {

    /** The footer binding (ItemCardBinding) builds it with a null continuation and launches it. */
    constructor(viewModel: PracticeTestViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // access the current question
        viewModel.currentQuestion?.let { it.attemptCount += 1 }
        // Time left is the duration minus elapsed seconds in milliseconds; for example, 600000
        // minus 120 seconds gives 480000.
        viewModel.startTimer(viewModel.testDurationMillis - (viewModel.elapsedSeconds * 1000L))
        viewModel.isAnswerLocked.set(false)
        viewModel.isSubmitEnabled.set(false)
        viewModel.buttonText.set(viewModel.resourceProvider.getString(R.string.text_submit_problem))
        viewModel.buttonIcon.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_submit_question))
        viewModel.selectedAnswers.set(null)
        viewModel.isNextEnabled.set(false)
        viewModel.isNextVisible.set(false)
        viewModel.isPreviousVisible.set(false)
        kotlinx.coroutines.delay(500L)
        viewModel.stateLiveData.value = ScrollToTopEvent.INSTANCE
    }
}
