package app.question3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the study list name as the subtitle, or an empty text when there is none.
 */
class ShowStudyTitleCoroutine (private val viewModel: QuestionViewModel) {
    suspend fun run() {
        val studyTitle = withContext(Dispatchers.IO) { FetchStudyCoroutine(viewModel).run() }

        // A missing study list sets an empty subtitle instead of leaving the previous one.
        viewModel.subtitle.set(studyTitle?.title ?: "")
    }
}
