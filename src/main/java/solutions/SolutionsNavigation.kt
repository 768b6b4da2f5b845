package solutions

import app.lifecycle.NamedEvent

/**
 * Opens the solutions of the question.
 */
object SolutionsNavigation : NamedEvent(false, "SolutionsNavigation")
