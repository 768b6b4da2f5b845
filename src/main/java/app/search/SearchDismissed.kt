package app.search

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object SearchDismissed : NamedEvent(false, "SearchDismissed")
