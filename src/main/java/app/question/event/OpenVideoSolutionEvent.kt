package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * The bookmark toggle of a question's row. isPaid is !isPublished: true bookmarks the question,
 * false removes the bookmark (QuestionLikeCallback.BookmarkCallback / RemoveBookmarkCallback).
 * Sent by QuestionItemViewModel.openVideoSolution.
 */
data class OpenVideoSolutionEvent(val question: QuestionRecord, val isPaid: Boolean) : NamedEvent(true, "OpenVideoSolution")
