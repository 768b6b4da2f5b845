package app.bookmark.event

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object BookMarkListDismissed : NamedEvent(false, "BookMarkListDismissed")
