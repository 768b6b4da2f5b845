package app.question

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object QuestionState : NamedEvent(false, "QuestionState")
