package solutions

import app.lifecycle.NamedEvent
import app.question.model.QuestionRecord
import com.mimevel.app.question.data.remote.model.Solutions

/**
 * Asks the question screen to open a question's primary solution (the row's solution frame,
 * QuestionSolutionsBinding).
 */
data class SolutionDetailsEvent(val question: QuestionRecord, val solution: Solutions) : NamedEvent(true, "SolutionDetails")
