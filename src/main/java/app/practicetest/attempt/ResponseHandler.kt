/*
 * A callback whose work depends on its kind. Kind 0 takes an attempt id string and starts
 * submitAttempt in the view model's scope. Any other kind takes a FetchResult and sets the loading
 * flag from it, stores the questions and binds one, or shows an error message.
 */
package app.practicetest.attempt

import app.question.model.QuestionRecord
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import kotlinx.coroutines.launch

class ResponseHandler(private val kind: Int, private val viewModel: PracticeTestReviewViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val s = p1 as String
                // The launch returns at once, so the caller does not wait for the sync to finish;
                // the job ends when viewModelScope is cancelled.
                viewModel.viewModelScope.launch { submitAttempt(viewModel, s) }
            }
            else -> {
                val result = p1 as FetchResult<*>
                if (result is FetchSuccess<*>) {
                    viewModel.loadingState.set(false)
                    viewModel.questions.addAll(result.data as List<QuestionRecord>)
                    // Questions are always appended, while binding happens only when
                    // loadSavedAttempt returns true.
                    if (viewModel.loadSavedAttempt()) {
                        viewModel.bindCurrentQuestion()
                    }
                } else if (result is ErrorResult) {
                    viewModel.loadingState.set(false)
                    JsonUtils.showMessage(viewModel.resourceProvider.getString(2131952138))
                } else if (result is FetchLoading) {
                    // Any other FetchResult subtype changes nothing.
                    viewModel.loadingState.set(true)
                }
            }
        }
    }
}
