package app.reportissue.event

import app.lifecycle.NamedEvent

/**
 * Report screen event.
 */
object ShowDialog : NamedEvent(false, "ShowDialog")
