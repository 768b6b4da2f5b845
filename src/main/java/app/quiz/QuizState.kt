package app.quiz

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object QuizState : NamedEvent(false, "QuizState")
