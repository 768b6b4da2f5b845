package app.question2

import android.os.Bundle
import app.data.remote.ApiInterceptor
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.question.model.QuestionEditState
import presentation.InteractorViewModel

class ChapterQuestionViewModel(
    resourceProvider: ResourceProvider,
    interceptor: ApiInterceptor,
) : InteractorViewModel(resourceProvider, interceptor) {

    /**
     * Neither question is restored from the bundle; both stay null until the panels set them.
     */
    var currentQuestion: QuestionEditState? = null
    var selectedQuestion: QuestionEditState? = null
    var selectedQuestionType: Int = 0
    var selectedQuestionIndex: Int = 0
    lateinit var bookId: String
    lateinit var chapterId: String

    /** The go-to panel's Apply click (ActionItemBinding) reaches the screen through stateLiveData. */
    val actionEvent: ActionEvent
        get() = stateLiveData

    /**
     * A null bundle leaves bookId and chapterId uninitialised, and reading them then throws.
     * Missing keys give empty ids and 0 for type and index.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            bookId = bundle.getString("BUNDLE_BOOK_ID", "")
            chapterId = bundle.getString("BUNDLE_CHAPTER_ID", "")
            selectedQuestionType = bundle.getInt("BUNDLE_SELECTED_QUESTION_TYPE", 0)
            selectedQuestionIndex = bundle.getInt("BUNDLE_SELECTED_QUESTION", 0)
        }
    }
}
