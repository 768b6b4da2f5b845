/*
 * A one-argument callback whose meaning is chosen by kind. With 0, the argument is a result string
 * and SubmitScoreJob is launched in the view model's scope. With any other value, the argument is
 * a raw list, and the synced chapters are published on the repository's tertiary event. The
 * constructor values are untyped and are cast inside invoke, so a wrong type for the chosen kind
 * throws ClassCastException.
 */
package app.practicetest.ui

import androidx.lifecycle.viewModelScope
import result.FetchResult.FetchSuccess
import result.FetchResult.ErrorResult
import app.lifecycle.ActionEvent
import app.plan.repository.LearningRepository
import app.question.model.QuestionRecord
import com.mimevel.core.network.GenericErrorResponse
import java.io.Serializable
import kotlinx.coroutines.launch

internal class ResponseHandler(
    private val target: Any,
    private val second: Serializable,
    private val third: Any?,
    private val isRetry: Boolean,
    private val kind: Int
) : Function1<Any?, Unit> {
    override operator fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                // result event handler
                val result = p as String
                val viewModel = target as PracticeTestViewModel
                val attemptInfo = second as QuestionRecord
                val answers = third as List<String>?
                viewModel.viewModelScope.launch {
                    // isRetry becomes SubmitScoreJob's isFinal, so true sends a final, non-sparse
                    // submit.
                    SubmitScoreJob(viewModel, attemptInfo, answers, isRetry, result).run()
                }
            }
            else -> {
                // list event handler
                val rawList = p as List<Any>?
                val callback = target as LearningRepository
                val id = second as String
                val subject = third as String
                // A null or empty list publishes an error only when isRetry is false; on a retry,
                // nothing is published.
                if (!rawList.isNullOrEmpty()) {
                    val chapters = callback.syncChapters(rawList, id, subject)
                    (callback.tertiary as ActionEvent).value = FetchSuccess(chapters)
                } else if (!isRetry) {
                    (callback.tertiary as ActionEvent).value = ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", ""))
                }
            }
        }
    }
}
