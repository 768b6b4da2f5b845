/*
 * Fetches the view model's pending study list by id on the IO dispatcher, then posts it back as a
 * loaded-item state.
 */
package studylist

import app.cache.RepositoryHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import studyevent.StudyListItemLoaded

internal class RefreshStudyListCoroutine(private val viewModel : StudyListViewModel)
{
    suspend fun run()
    {
        val studyList = withContext(Dispatchers.IO) {
            (viewModel.interactor.value as RepositoryHub).getStudyListById(viewModel.studyListId)
        }
        if (studyList != null) {
            viewModel.stateLiveData.setValue(StudyListItemLoaded(studyList))
            // Cleared only after a hit, so a miss keeps the id and a later fetch success retries
            // it.
            viewModel.studyListId = ""
        }
    }
}
