/*
 * Turns the response of a remote question fetch into updates on QuestionRepository's LiveData. The
 * constructor without a flag selects mode 1, a single response whose related questions are always
 * published; the constructor with a flag selects mode 0, a list response whose trait fetch is
 * optional. In both modes the response is merged into the records passed at construction before
 * anything is posted.
 */
package app.question.bookmark

import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.QuestionResponse
import com.mimevel.core.network.GenericErrorResponse
import app.question.bookmark.ApiCallback
import kotlin.jvm.internal.Lambda
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess

class QuestionFetchCallback private constructor(
    val mode: Int,
    val repository: QuestionRepository,
    val questions: List<QuestionRecord>,
    val notifyRelated: Boolean
) : Lambda<Unit>(1), ApiCallback {

    constructor(repository: QuestionRepository, questions: ArrayList<QuestionRecord>) : this(
        1, repository, questions, true
    )

    constructor(repository: QuestionRepository, questions: ArrayList<QuestionRecord>, notifyRelated: Boolean) : this(
        0, repository, questions, notifyRelated
    )

    // Mode 0 merges a list of responses; mode 1 merges a single response and publishes its related questions
    override fun invoke(response: Any?) {
        when (mode) {
            0 -> {
                val responseList = response as List<QuestionResponse>?
                if (!responseList.isNullOrEmpty()) {
                    val mergedQuestions = repository.mergeResponses(questions, responseList)
                    repository.questionsLiveData.setValue(FetchSuccess(mergedQuestions))

                    if (notifyRelated) {
                        // Traits are fetched for the merged records, the same objects just posted,
                        // so later trait updates apply to what observers hold.
                        repository.fetchTraits(mergedQuestions)
                    }
                } else {
                    repository.questionsLiveData.setValue(
                        ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", ""))
                    )
                }
            }
            else -> {
                val questionResponse = response as QuestionResponse?
                if (questionResponse != null) {
                    // Only the first record is merged, so questions must be non-empty or indexing
                    // throws.
                    val first: QuestionRecord? = questions[0]
                    repository.mergeResponses(
                        first?.let { listOf(it) } ?: emptyList(),
                        listOf(questionResponse)
                    )[0]
                    repository.questionsLiveData.setValue(FetchSuccess(questions))
                }
                if (notifyRelated) {
                    // A null response still posts an empty list here, so observers of related
                    // questions are cleared rather than left with stale data.
                    repository.relatedQuestionsLiveData.setValue(questionResponse?.relatedQuestions ?: emptyList<Any>())
                }
            }
        }
    }
}
