/*
 * Fetches the latest score for the given entity and then opens its review screen. A progress
 * dialog is shown at the start. With a null or empty testId, the dialog is dismissed and nothing
 * else happens.
 */
package app.practicetest3

import result.FetchResult.FetchSuccess
import app.practicetest.cache.PracticeTestEntity
import app.quiz.events.DismissProgressDialogEvent
import app.quiz.events.OpenReviewPracticeTest
import app.quiz.events.ShowProgressDialogEvent

class SyncPracticeTestCoroutine(
    private val viewModel:PracticeTestViewModel,
    private val testId: String?,
    private val entity: PracticeTestEntity
) {
    /** ResultCallback kind 6 runs the sync as `SyncPracticeTestCoroutine(vm, token, entity)()`. */
    suspend operator fun invoke() = run()

    suspend fun run(){
        with(viewModel){
            uiEvent.setValue(ShowProgressDialogEvent.INSTANCE)
            val testId = testId
            if(testId?.isNotEmpty() == true) {
                // A null practiceTestId is passed on as an empty string.
                val almeLinTitle = entity.practiceTestId ?: ""
                val result = practiceTestInteractor.repository.getScore(
                    almeLinTitle,
                    testId,
                    "latest"
                )
                // Both outcomes of getScore emit OpenReviewPracticeTest with the same entity, so
                // the review opens whether or not the fetch succeeds.
                if (result is FetchSuccess<*>) {
                    uiEvent.setValue(OpenReviewPracticeTest(entity))
                } else {
                    uiEvent.setValue(OpenReviewPracticeTest(entity))
                }
            }
            else {
                uiEvent.setValue(DismissProgressDialogEvent.INSTANCE)
            }
        }
    }
}
