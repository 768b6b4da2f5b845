package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.Solutions

/**
 * Opens the primary solution of a question; isPaid says whether the solution needs a plan. Sent by QuestionItemViewModel.
 */
data class OpenPrimarySolutionEvent(val question: QuestionRecord, val solution: Solutions, val isPaid: Boolean) : NamedEvent(true, "OpenPrimarySolution")
