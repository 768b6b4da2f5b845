package app.question

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object QuestionDismissed : NamedEvent(false, "QuestionDismissed")
