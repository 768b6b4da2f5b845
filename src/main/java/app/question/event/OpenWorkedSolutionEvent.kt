package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * The like (upvote) button of a question. isPaid is !isFeatured: true likes the question, false
 * takes the like back (QuestionLikeCallback keeps isFeatured). Sent by
 * QuestionItemViewModel.openWorkedSolution.
 */
data class OpenWorkedSolutionEvent(val question: QuestionRecord, val isPaid: Boolean) : NamedEvent(true, "OpenWorkedSolution")
