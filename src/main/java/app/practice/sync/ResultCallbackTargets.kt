package app.practice.sync

import app.lifecycle.ActionEvent
import app.question.bookmark.QuestionRepository
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.QuestionResponse

/*
 * The members ResultCallback reaches on other classes, under the names its branches use.
 */

/** Kind 12: merges the fetched responses into the cached question records (QuestionRepository.mergeResponses). */
@Suppress("UNCHECKED_CAST")
internal fun QuestionRepository.mergeQuestions(records: List<*>, responses: List<QuestionResponse>): List<QuestionRecord> =
    mergeResponses(records as List<QuestionRecord>, responses)

/** Kind 12: the question list results the screen observes. */
internal val QuestionRepository.questionsState: ActionEvent
    get() = questionsLiveData

/** Kind 12: after the questions are loaded their traits are fetched (QuestionRepository.fetchTraits). */
internal fun QuestionRepository.onQuestionsLoaded(questions: List<QuestionRecord>) = fetchTraits(questions)

/** Kind 12: the related questions of the fetched question. */
internal val QuestionRepository.relatedQuestions: ActionEvent
    get() = relatedQuestionsLiveData
