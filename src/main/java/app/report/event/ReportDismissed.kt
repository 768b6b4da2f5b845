package app.report.event

import app.lifecycle.NamedEvent

/**
 * Sent when the error panel over this screen is dismissed.
 */
object ReportDismissed : NamedEvent(false, "ReportDismissed")
