package app.quiz

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object QuizDismissed : NamedEvent(false, "QuizDismissed")
