/*
 * Restores the question screen from a saved Bundle. The flow type decides which ids are read and
 * how the subtitle is filled. Flows 1 and 3 set the subtitle at once. Other flows store an id and
 * launch a coroutine that loads the study list, book or chapter and writes its name into subtitle.
 */
package app.question3

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.observable.ObservableInt
import presentation.InteractorViewModel
import app.question.bookmark.QuestionBookmarkUseCase
import app.database.migration.ResourceProvider

class QuestionViewModel (resourceProvider: ResourceProvider, val questionInteractor: QuestionBookmarkUseCase)
    : InteractorViewModel(resourceProvider, questionInteractor)  {

    val counter = ObservableInt(0)

    var flowType: Int = 0
    var mode: Int = 0
    var phase: Int = 0

    var bookId: String = ""
    var chapterId: String = ""
    var questionId: String = ""
    var studyId: String = ""
    override fun restoreState(state: Bundle?) {
        // With a null state every field keeps its default, and no subtitle is set or coroutine
        // started.
        if (state == null) return
        flowType = state.getInt("BUNDLE_FLOW_TYPE", 0)
        when(flowType) {

            1, 3 -> {
                questionId = state.getString("BUNDLE_QUESTION_ID", "")
                val subtitleText = state.getString("BUNDLE_SUBJECT_NAME", "")

                // An empty or missing subject name gives only the resource text; a subject "Math"
                // gives "Math " followed by that text.
                subtitle.set(if (subtitleText.isNullOrEmpty()) resourceProvider
                    .getString(2131952069) else "$subtitleText " + resourceProvider
                    .getString(2131952069))
            }

            4 -> {
                studyId = state.getString("BUNDLE_STUDY_LIST_ID", "")
                questionId = state.getString("BUNDLE_QUESTION_ID", "")

                // studyId must already be set here, because the coroutine reads it from this view
                // model when it runs.
                val studyCoroutine = ShowStudyTitleCoroutine(this)
                viewModelScope.launch {
                    studyCoroutine.run()
                }
            }

            2 -> {
                bookId = state.getString("BUNDLE_BOOK_ID", "")
                questionId = state.getString("BUNDLE_QUESTION_ID", "")

                val bookCoroutine = ShowBookCoroutine(this)
                viewModelScope.launch {
                    bookCoroutine.run()
                }
            }

            else -> {
                // Any flow type not listed, including the default 0, is handled as a chapter flow.
                chapterId = state.getString("BUNDLE_CHAPTER_ID", "")
                questionId = state.getString("BUNDLE_QUESTION_ID", "")

                val chapterCoroutine = ShowChapterTitleCoroutine(this)
                viewModelScope.launch {
                    chapterCoroutine.run()
                }
            }
        }
    }

}
