/*
 * Loads the study's questions on the IO dispatcher, sorts them with ItemComparator(17) into
 * studyQuestionEntityList, and moves to the position of the question whose id equals the view
 * model's questionId.
 */
package app.question.viewmodel

import app.cache.RepositoryHub
import almelin.ItemComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStudyQuestionsTask( private val viewModel: QuestionViewModel ) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            val request = (viewModel.repository.studySource.delegate as RepositoryHub)
                .getStudyQuestions(viewModel.studyId)

            // The index below is taken from this sorted list, so the position refers to sorted
            // order, not to the order the source returned.
            viewModel.studyQuestionEntityList =
                request.sortedWith(ItemComparator(17))



            // indexOfFirst gives -1 when questionId is absent, and that value is passed to
            // goToPosition.
            val index =
                viewModel.studyQuestionEntityList.indexOfFirst { it.questionId == viewModel.questionId }
            viewModel.goToPosition(index)

        }
    }
}
