package app.trending.events

import app.lifecycle.NamedEvent

/**
 * The chapter asked for from the trending list is available; [query] is the id it was asked by.
 */
data class PlanEventSuccess(val query: String) : NamedEvent(false, "PlanEventSuccess")
