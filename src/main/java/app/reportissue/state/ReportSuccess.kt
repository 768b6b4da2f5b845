package app.reportissue.state

import app.lifecycle.NamedEvent

/**
 * Result of sending a report.
 */
object ReportSuccess : NamedEvent(false, "ReportSuccess")
