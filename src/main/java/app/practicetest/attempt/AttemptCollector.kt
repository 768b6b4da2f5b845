/*
 * Collects two flows into the review view model, choosing the work by the kind passed in. Kind 0
 * gets the practice test, parses its attempt JSON into a map, tallies counters and a score, and
 * refreshes the progress text. Any other kind gets the section list, stores it as pages, starts
 * loading the current page and the question ids of the page window, and refreshes the progress
 * text.
 */
package app.practicetest.attempt

import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.practice.sync.PracticeSyncRepository
import app.quiz.events.DismissErrorDialogEvent
import app.practicetest.data.db.PracticeTestSectionEntity
import app.practicetest.cache.PracticeTestEntity
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * kind is fixed at construction: collectAttempts passes 0 and collectList passes 1.
 */
class AttemptCollector(private val kind: Int, private val viewModel: PracticeTestReviewViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val entity = value as PracticeTestEntity?
                if (viewModel.practiceTest != null) viewModel.eventLiveData.setValue(DismissErrorDialogEvent.INSTANCE)
                viewModel.practiceTest = entity
                // The counters are reset on every emission, so each new test value recounts from
                // scratch and does not add to the previous totals.
                viewModel.correctCount = 0
                viewModel.wrongCount = 0
                viewModel.skippedCount = 0
                viewModel.totalAttempts = 0
                viewModel.score = 0.0
                var s: String? = entity?.attemptString
                // A null or empty attemptString gives an empty map, and the loop then leaves every
                // counter at zero.
                if (s.isNullOrEmpty()) s = null
                val map: HashMap<String, AttemptDto> = if (s != null) JsonUtils.getGson().fromJson(s, PracticeSyncRepository.attemptType) else HashMap()
                for (s1 in map.keys) {
                    val dto = map[s1]
                    var result = dto?.result
                    if (result.isNullOrEmpty()) result = null
                    // Only the first element of each list is read; an empty or missing result
                    // gives null, and then no counter branch runs.
                    val integer = result?.first()
                    var marksScored = dto?.marksScored
                    if (marksScored.isNullOrEmpty()) marksScored = null
                    val d1 = TextHelper.unboxDouble(marksScored?.first())
                    var timeSpent = dto?.timeSpent
                    if (timeSpent.isNullOrEmpty()) timeSpent = null
                    val j = TextHelper.unboxInt(timeSpent?.first())
                    // totalAttempts adds up the first timeSpent value of every entry, whatever its
                    // result.
                    viewModel.totalAttempts += j
                    when (integer) {
                        2 -> {
                            viewModel.correctCount++
                            viewModel.score += d1
                        }
                        0 -> {
                            viewModel.wrongCount++
                        }
                        1 -> {
                            viewModel.skippedCount++
                            viewModel.score += d1
                        }
                    }
                }
                PracticeTestReviewViewModel.updateProgressText(viewModel)
            }
            else -> {
                // pages keeps the list as it arrived, even when empty; only the local copy becomes
                // null, which makes the range check below fail.
                var list = value as List<PracticeTestSectionEntity>?
                viewModel.pages = list
                if (list.isNullOrEmpty()) list = null
                // loadCurrentPage is launched on every section emission, before the range check
                // and whatever the list holds.
                viewModel.viewModelScope.launch { loadCurrentPage(viewModel) }
                if (viewModel.currentIndex in 0..<(list?.size ?: 0)) {
                    val questions = viewModel.pages
                    // The window covers pageSize ids from currentIndex, cut off at the end: with
                    // currentIndex 10, pageSize 5 and 12 sections, subList(10, 12) yields 2 ids.
                    val idList = questions?.subList(viewModel.currentIndex, minOf(viewModel.currentIndex + viewModel.pageSize, questions.size))?.map { it.questionId } ?: emptyList()
                    if (idList.isNotEmpty()) viewModel.viewModelScope.launch { loadItems(viewModel, idList) }
                }
                PracticeTestReviewViewModel.updateProgressText(viewModel)
            }
        }
    }
}
