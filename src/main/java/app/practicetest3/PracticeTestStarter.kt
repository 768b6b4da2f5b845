/*
 * Runs the fetcher's blocking Room queries on the IO dispatcher, off the calling coroutine's
 * thread.
 */
package app.practicetest3

import app.practicetest3.PracticeTestViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PracticeTestStarter(
    private val viewModel: PracticeTestViewModel,
) {
    suspend fun start() {
        withContext(Dispatchers.IO) {
            PracticeTestFetcher(viewModel).fetch()
        }
    }
}
