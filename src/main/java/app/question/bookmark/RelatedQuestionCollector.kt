/*
 * Collects the per-question responses of a batch fetch and publishes the full question list once
 * every expected response has arrived. Instances built with the same collected list count toward
 * one total, each invocation adding one record whether or not it merged. questionRef holds the
 * record this callback updates in place.
 */
package app.question.bookmark

import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.QuestionResponse
import app.question.bookmark.ApiCallback
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import result.FetchResult.FetchSuccess

class RelatedQuestionCollector(
    val questionRef: Ref.ObjectRef<QuestionRecord?>,
    val repository: QuestionRepository,
    val collected: ArrayList<QuestionRecord>,
    val expectedList: List<QuestionRecord>,
    val questions: List<QuestionRecord>
) : Lambda<Unit>(1), ApiCallback {

    override fun invoke(response: Any?) {
        val questionResponse = response as QuestionResponse?
        if (questionResponse != null) {
            val merged = repository.mergeResponses(
                questionRef.element?.let { listOf(it) } ?: emptyList(),
                listOf(questionResponse)
            )[0]
            // Storing the merged record back in questionRef lets later readers of the reference
            // see the merged data.
            questionRef.element = merged
            collected.add(merged)
        } else {
            questionRef.element?.let { collected.add(it) }
        }
        // The list is published once the collected count equals expectedList.size. A null response
        // counts with its record as it was.
        if (collected.isNotEmpty() && collected.size == expectedList.size) {
            // The caller's full questions list is posted, not collected; with an expectedList of
            // 3, only the invocation that brings collected to 3 posts.
            repository.questionsLiveData.setValue(FetchSuccess(questions))
        }
    }
}
