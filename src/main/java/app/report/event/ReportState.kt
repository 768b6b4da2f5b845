package app.report.event

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object ReportState : NamedEvent(false, "ReportState")
