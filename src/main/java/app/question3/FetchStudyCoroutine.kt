package app.question3

import studylist.StudyListEntity

/**
 * Loads the study list with the view model's study id.
 */
class FetchStudyCoroutine (private val viewModel: QuestionViewModel) {

    suspend fun run(): StudyListEntity? {
        // Runs on the caller's dispatcher; ShowStudyTitleCoroutine calls it on Dispatchers.IO.
        return viewModel.questionInteractor.studyListRepository.getStudyListById(viewModel.studyId)
    }
}
