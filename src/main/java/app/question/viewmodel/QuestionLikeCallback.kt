/*
 * Handles the results of liking a question and of bookmarking or unbookmarking it. The outer
 * callback works like AnswerLikeCallback but changes difficulty and isFeatured and keys the
 * published pair by the question title. The two nested callbacks take a response string and run
 * the bookmark call on the IO dispatcher inside the view model's scope. Back on that scope's
 * dispatcher they clear isHidden, then either publish the title and liked flag with a message or
 * put the screen in its error state.
 */
package app.question.viewmodel

import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.question.model.QuestionRecord
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchSuccess
import app.state.ViewState
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionLikeCallback(
    private val presenter: QuestionViewModel,
    private val question: QuestionRecord,
    private val liked: Boolean,
    private val isAdd: Boolean
) : (Boolean) -> Unit {

    override operator fun invoke(succeeded: Boolean) {
        if (succeeded) {
            question.isCorrect = false
            // isAdd picks the direction: an add on difficulty 2 gives 3 and sets isFeatured, while
            // a remove gives 1 and clears it.
            if (isAdd) {
                question.difficulty += 1
                question.isFeatured = true
            } else {
                question.difficulty -= 1
                question.isFeatured = false
            }
            presenter.questionInteractor.saveQuestion(question)
            // Published as title to (liked to difficulty), the same shape AnswerLikeCallback uses
            // with an answer id as the key.
            presenter.hintItems.value = question.title to
                    (
                            liked to
                                    question.difficulty
                            )
        } else {
            question.isCorrect = false
            // Failure only clears isCorrect; counts and flags stay as they were and nothing is
            // saved.
            ThreadUtils.runOnUiThread(PresenterCallback(presenter))
        }
    }

    class BookmarkCallback(
        private val presenter: QuestionViewModel,
        private val question: QuestionRecord,
        private val liked: Boolean
    ) : (String) -> Unit {
        override operator fun invoke(response: String) {
            presenter.viewModelScope.launch {
                // Defaults are an empty grade plus the view model's bookId and chapterId, used
                // when no list entry matches.
                var grade: String? = ""
                var isSelected = presenter.bookId
                var hasHighLight = presenter.chapterId
                // Values stored for this question take precedence over the defaults.
                val questionList = presenter.questionList
                if (questionList != null) {
                    // The first entry whose tag equals the title wins; a null list or no match
                    // keeps the defaults.
                    val item = questionList.find { it.tag == question.title }
                    if (item != null) {
                        grade = item.label
                        isSelected = item.text
                        hasHighLight = item.note
                    }
                }
                // The interactor call runs off the main thread, and the code after it resumes in
                // viewModelScope, so LiveData values can be set directly.
                val result = withContext(Dispatchers.IO) {
                    presenter.questionInteractor.bookmarkQuestion(question, grade, isSelected, hasHighLight, response)
                }
                if (result is FetchSuccess) {
                    question.isHidden = false
                    presenter.choiceItems.value = question.title to liked
                    ThreadUtils.runOnUiThread {
                        JsonUtils.showMessage(presenter.resourceProvider.getString(2131951678))
                    }
                } else if (result is ErrorResult) {
                    question.isHidden = false
                    presenter.headerItem.value = ErrorType.GENERIC
                    presenter.stateLiveData.value = ViewState.ERROR
                }
            }
        }
    }

    /**
     * Same flow as BookmarkCallback without the stored-values lookup; only the question and the
     * response go to removeBookmark.
     */
    class RemoveBookmarkCallback(
        private val presenter: QuestionViewModel,
        private val question: QuestionRecord,
        private val liked: Boolean
    ) : (String) -> Unit {
        override operator fun invoke(response: String) {
            presenter.viewModelScope.launch {
                val result = withContext(Dispatchers.IO) {
                    presenter.questionInteractor.removeBookmark(question, response)
                }
                if (result is FetchSuccess) {
                    question.isHidden = false
                    presenter.choiceItems.value = question.title to liked
                    ThreadUtils.runOnUiThread {
                        JsonUtils.showMessage(presenter.resourceProvider.getString(2131951681))
                    }
                } else if (result is ErrorResult) {
                    question.isHidden = false
                    presenter.headerItem.value = ErrorType.GENERIC
                    presenter.stateLiveData.value = ViewState.ERROR
                }
            }
        }
    }

}
