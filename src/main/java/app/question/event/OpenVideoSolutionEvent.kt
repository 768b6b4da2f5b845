package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * Opens the video solution of a question; isPaid says whether it needs a plan. Sent by QuestionItemViewModel.
 */
data class OpenVideoSolutionEvent(val question: QuestionRecord, val isPaid: Boolean) : NamedEvent(true, "OpenVideoSolution")
