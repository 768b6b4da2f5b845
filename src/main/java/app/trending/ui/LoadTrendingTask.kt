/*
 * Asks the interactor's dao, cast to LearningRepository, to load the chapter for the query,
 * reporting through a ResultCallback.
 */
package app.trending.ui

import app.plan.repository.LearningRepository
import app.practice.sync.ResultCallback

class LoadTrendingTask(
        private val viewModel: TrendingViewModel,
        private val query: String) {

    suspend fun run() {
        // The cast throws ClassCastException when the dao is any other type.
        val learningRepo = viewModel.trendingInteractor.dao as LearningRepository
        val apiCallback = ResultCallback(16, viewModel, query)
        learningRepo.loadChapter(query, apiCallback)
    }
}
