/*
 * Runs a LoadTrendingTask for the query on the IO dispatcher; run suspends until that task's run
 * returns.
 */
package app.trending.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTrendingInBackground(
        private val viewModel: TrendingViewModel, private val query: String) {

    private suspend fun doInBackground() = withContext(Dispatchers.IO) {
        LoadTrendingTask(viewModel, query).run()
    }

    suspend fun run() {
        doInBackground()
    }
}
