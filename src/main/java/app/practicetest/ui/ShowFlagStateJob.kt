package app.practicetest.ui

import app.quiz.events.ScrollToAnswerEvent
import kotlinx.coroutines.CoroutineScope

internal class ShowFlagStateJob(
    private val viewModel: PracticeTestViewModel
) : suspend (CoroutineScope) -> Unit {

    /** The footer binding (ItemCardBinding) builds it with a null continuation and launches it. */
    constructor(viewModel: PracticeTestViewModel, @Suppress("UNUSED_PARAMETER") continuation: Any?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // access the current question
        if (!viewModel.isNextEnabled.get()) {
            viewModel.currentQuestion?.let { it.maxAttempts += 1 }
            viewModel.isNextEnabled.set(true)
            kotlinx.coroutines.delay(500L)
        }
        viewModel.stateLiveData.value = ScrollToAnswerEvent.INSTANCE
    }
}
