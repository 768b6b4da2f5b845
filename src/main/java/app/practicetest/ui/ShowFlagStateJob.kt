package app.practicetest.ui

import app.quiz.events.ScrollToAnswerEvent

internal class ShowFlagStateJob(
    private val viewModel: PracticeTestViewModel
) {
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
