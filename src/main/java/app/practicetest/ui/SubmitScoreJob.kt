/*
 * Builds a score request for one question's attempt, sends it through the sync repository, and on
 * success reloads the practice test. The stored attempt JSON is parsed into a map keyed by
 * question title. An existing entry gets this try appended to each of its lists; otherwise, a new
 * entry is added. A final submit is non-sparse, carries the view model's totals, and on success
 * posts a SubmitClickEvent with the percentage. A failed submit shows a quiz error.
 */
package app.practicetest.ui

import com.mimevel.app.R
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.practice.sync.PracticeSyncRepository
import app.question.model.QuestionRecord
import app.quiz.events.SubmitClickEvent
import com.mimevel.app.practicetest.data.remote.model.AnswerData
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreRequest
import kotlinx.coroutines.sync.withLock

internal class SubmitScoreJob(
    private val viewModel: PracticeTestViewModel,
    private val attemptInfo: QuestionRecord,
    private val answers: List<String>?,
    private val isFinal: Boolean,
    private val testName: String
) {
    suspend fun run() {
        // create a new submit wrapper instance
        val submitWrapper = PracticeTestScoreRequest()
        val attemptJson = viewModel.practiceTest?.attemptString
        // Null or empty stored JSON starts an empty map, so the first submit for any question
        // takes the new-entry branch.
        val attemptMap = if (!attemptJson.isNullOrEmpty()) {
            JsonUtils.gson.fromJson(attemptJson, PracticeSyncRepository.attemptType) as java.util.HashMap<String, AttemptDto>
        } else {
            java.util.HashMap<String, AttemptDto>()
        }
        val clientJson = viewModel.practiceTest?.client
        val clientList = if (!clientJson.isNullOrEmpty()) {
            JsonUtils.gson.fromJson(clientJson, viewModel.clientListType) as java.util.ArrayList<String>
        } else {
            java.util.ArrayList<String>()
        }
        // Null here means no earlier try of this question is stored under its exact title.
        val matchedKey = attemptMap.keys.firstOrNull { it == attemptInfo.title }
        submitWrapper.attemptId = viewModel.practiceTest?.attemptId
        // The request holds this same map, so the changes made to existingAttempt below reach the
        // request without a put.
        submitWrapper.attempt = attemptMap
        if (matchedKey != null) {
            val existingAttempt = attemptMap.get(attemptInfo.title)
            existingAttempt?.result?.add(attemptInfo.status.value)
            // A null or empty answer list is recorded as a single "-1" entry, which keeps one data
            // row per try.
            existingAttempt?.value?.data?.add(if (answers.isNullOrEmpty()) listOf("-1") else answers)
            existingAttempt?.marksScored?.add(TextHelper.unboxDouble(attemptInfo.score))
            existingAttempt?.timeSpent?.add(attemptInfo.timeLimit)
            existingAttempt?.tryAgainCount = attemptInfo.attemptCount
            existingAttempt?.viewSolutionCount = attemptInfo.maxAttempts
        } else {
            val newAttempt = AttemptDto(
                value = AnswerData(
                    data = if (answers.isNullOrEmpty()) arrayListOf(listOf("-1")) else arrayListOf(answers)
                ),
                type = attemptInfo.reference,
                result = arrayListOf(attemptInfo.status.value),
                marksScored = arrayListOf(TextHelper.unboxDouble(attemptInfo.score)),
                timeSpent = arrayListOf(attemptInfo.timeLimit),
                tryAgainCount = attemptInfo.attemptCount,
                viewSolutionCount = attemptInfo.maxAttempts
            )
            submitWrapper.attempt?.put(attemptInfo.title, newAttempt)
        }
        // canNavigate is cleared after the add, so the client tag is appended only on the first
        // submit while the flag stays false.
        if (viewModel.canNavigate) {
            clientList.add("android_45")
            viewModel.canNavigate = false
        }
        submitWrapper.client = clientList
        if (isFinal) {
            submitWrapper.sparse = false
            submitWrapper.marksScored = viewModel.totalMarksScored
            submitWrapper.timeSpent = viewModel.totalTimeSpent
        } else {
            // A non-final submit is marked sparse and leaves the request's total marks and time
            // unset.
            submitWrapper.sparse = true
        }
        submitWrapper.testId = viewModel.testId
        val result = (viewModel.practiceTestInteractor.source as PracticeSyncRepository).submitScore(testName, submitWrapper, isFinal)
        when (result) {
            is FetchSuccess -> {
                // The attempts the server now holds (stored by submitScore) are what calculateResults tallies.
                // The reads of the submits take turns, so the last one kept is the latest stored row.
                viewModel.practiceTestReads.withLock { viewModel.practiceTest = viewModel.practiceTestInteractor.getPracticeTest(viewModel.bookId, viewModel.testId) }
                if (isFinal) {
                    val totalMax = viewModel.practiceTest?.totalMarks.let { TextHelper.unboxInt(it) }
                    val score = viewModel.totalMarksScored
                    // The percentage divides the score by the unboxed total marks before
                    // multiplying by 100.
                    viewModel.stateLiveData.value = SubmitClickEvent(totalMax, score, (score / totalMax) * 100)
                }
            }
            is ErrorResult -> {
                // An error only shows a message and does not reload practiceTest; any other result
                // kind is ignored.
                JsonUtils.showError(viewModel.resourceProvider.getString(R.string.text_quiz_error))
            }
            else -> {}
        }
        return
    }
}
