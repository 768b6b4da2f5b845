package app.lifecycle

/**
 * Posted when a load finds nothing to show.
 */
object EmptyResult : NamedEvent(false, "EmptyResult")
