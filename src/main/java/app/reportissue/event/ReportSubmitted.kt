package app.reportissue.event

import app.lifecycle.NamedEvent

/**
 * Report screen event.
 */
object ReportSubmitted : NamedEvent(false, "ReportSubmitted")
