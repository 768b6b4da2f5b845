package app.question.viewmodel

import app.error.ErrorType
import app.state.ViewState

// Puts the screen into its error state after a failed request.
class PresenterCallback(private val presenter: QuestionViewModel) : Runnable {
    /**
     * Callers post this through ThreadUtils.runOnUiThread, so both values are set on the UI
     * thread.
     */
    override fun run() {
        presenter.headerItem.value = ErrorType.GENERIC
        presenter.stateLiveData.value = ViewState.ERROR
    }
}
