package app.chapter2

import almelin.CallbackObserver
import app.kotlin.collections.ObserverLambda
import app.lifecycle.ActionEvent
import app.plan.repository.LearningRepository

/**
 * Joins the chapter source's results (the cached chapters, loading, the fetched chapters or an
 * error) to the screen's events through the chapter observer (ObserverLambda kind 27), which sets
 * the loading indicator, the error view and the list. The source is removed first, so a repeated
 * restore leaves one registration.
 */
fun refreshChapterBuffer(viewModel: ChapterViewModel) {
    val chapterEvents = (viewModel.chapterInteractor.chapterSource as LearningRepository).tertiary as ActionEvent
    viewModel.eventLiveData.removeSource(chapterEvents)
    viewModel.eventLiveData.addSource(chapterEvents, CallbackObserver(27) { ObserverLambda(viewModel, 27)(it) })
}
