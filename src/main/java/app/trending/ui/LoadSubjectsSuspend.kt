/*
 * Fetches subjects on the IO dispatcher, then, back in the caller's context, sets loadingState to
 * 8 and publishes the list to subjects.
 */
package app.trending.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSubjectsSuspend(private val viewModel: TrendingViewModel) {

    suspend fun run() {
        val subjects =
                withContext(Dispatchers.IO) {
                    fetchSubjects(this@LoadSubjectsSuspend.viewModel) }
        viewModel.loadingState.set(8)
        viewModel.subjects.value = subjects
    }
}
