/*
 * Loads the next page of a study list's questions on the IO dispatcher by asking the interactor
 * for page + 1 of the view model's study, then advancing the view model's page counter.
 */
package app.studylist.viewmodel

import app.cache.RepositoryHub as StudyListInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchIncrementPageTask(
    private val viewModel: StudyListViewModel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            viewModel.firstLoad = true
            val page =
                viewModel.page + 1

            val interactor =
                viewModel
                    .studyListInteractor
                    .value as StudyListInteractor

            interactor.fetchStudyQuestions(
                viewModel.studyId,
                page,
                true
            )

            // The counter moves only after the fetch call returns, so an exception there leaves
            // page unchanged and the same page is requested again.
            viewModel.page++
        }
    }
}
