package app.reportissue.event

import app.lifecycle.NamedEvent

/**
 * Report screen event.
 */
object DismissDialog : NamedEvent(false, "DismissDialog")
