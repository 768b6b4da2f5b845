package app.reportissue.state

import app.lifecycle.NamedEvent

/**
 * Result of sending a report.
 */
object ReportError : NamedEvent(false, "ReportError")
