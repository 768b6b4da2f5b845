package app.question.event

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord

/**
 * Asks the screen to open the report-an-issue form for a question. Sent by QuestionItemViewModel.
 */
data class OpenReportEvent(val question: QuestionRecord) : NamedEvent(true, "OpenReport")
