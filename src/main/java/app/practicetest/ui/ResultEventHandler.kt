/*
 * A callback chosen by kind. With 0, it takes an answer string and launches evaluateAnswer in the
 * view model's scope. Otherwise, it takes a FetchResult of question records and drives the loading
 * indicator from it. On success, the records are appended to questionItems and any stored attempt
 * is restored. On error, a quiz error message is shown.
 */
package app.practicetest.ui

import com.mimevel.app.R
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.question.model.QuestionRecord
import kotlinx.coroutines.launch

internal class ResultEventHandler(
    private val kind: Int,
    private val viewModel: PracticeTestViewModel
) : Function1<Any?, Unit> {
    override operator fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                // answer event handler
                val answer = p as String
                viewModel.viewModelScope.launch {
                    viewModel.evaluateAnswer(answer)
                }
            }
            else -> {
                // The list type is not checked by this cast; an argument that is not a FetchResult
                // throws ClassCastException.
                val result = p as FetchResult<List<QuestionRecord>>
                when (result) {
                    is FetchSuccess -> {
                        // success branch
                        viewModel.isLoadingVisible.set(false)
                        val list = result.data as List<QuestionRecord>
                        // addAll appends, so a second success adds its records after the first
                        // batch instead of replacing them.
                        viewModel.questionItems.addAll(list)
                        if (viewModel.hasAttempt()) {
                            viewModel.restoreAttempt()
                        }
                    }
                    is ErrorResult -> {
                        // error branch
                        viewModel.isLoadingVisible.set(false)
                        val errorMsg = viewModel.resourceProvider.getString(R.string.text_quiz_error)
                        JsonUtils.showError(errorMsg)
                    }
                    is FetchLoading -> {
                        // loading branch
                        viewModel.isLoadingVisible.set(true)
                    }
                }
            }
        }
    }
}
