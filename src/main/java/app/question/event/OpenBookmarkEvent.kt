package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * Asks the screen to bookmark (or un-bookmark) a question. Sent by QuestionItemViewModel.
 */
data class OpenBookmarkEvent(val question: QuestionRecord) : NamedEvent(true, "OpenBookmark")
