/*
 * Runs awaitJobs for a list of question ids on the IO dispatcher, suspending the caller until it
 * returns.
 */
package app.practicetest.attempt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadItems(viewModel: PracticeTestReviewViewModel, items: List<*>) {
    withContext(Dispatchers.IO) { awaitJobs(viewModel = viewModel, jobs = items) }
}
