package app.trending.ui

import app.plan.repository.LearningRepository
import trending.TrendingEntity

/**
 * The stored trending items of the chosen class that the trending screen lists (the study tab
 * stores them from learning/trending), read through the trending repository of the screen's
 * interactor. Runs the query on the calling thread (LoadSubjectsSuspend calls it on IO).
 */
fun fetchSubjects(viewModel: TrendingViewModel): List<TrendingEntity> =
    (viewModel.trendingInteractor.repository as LearningRepository).getTrending()
