package app.bookmark.detail

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object BookMarkDetailDismissed : NamedEvent(false, "BookMarkDetailDismissed")
