package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * Asks the screen to share a question (its link). Sent by QuestionItemViewModel's share button.
 */
data class ShareQuestionEvent(val question: QuestionRecord) : NamedEvent(true, "ShareQuestion")
