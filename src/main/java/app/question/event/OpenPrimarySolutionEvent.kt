package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.Solutions

/**
 * The like button of a question's primary solution (its answer). isPaid is !isLocked: true likes
 * the answer, false takes the like back (AnswerLikeCallback keeps isLocked). Sent by
 * QuestionItemViewModel.openPrimarySolution.
 */
data class OpenPrimarySolutionEvent(val question: QuestionRecord, val solution: Solutions, val isPaid: Boolean) : NamedEvent(true, "OpenPrimarySolution")
