package app.event

import app.data.LogRecord

/**
 * Carries the clicked LogRecord as grade; the event name equals the class name.
 */
class ClassItemClick(val grade: LogRecord): UiEvent(true, "ClassItemClick")
