package app.rateapp.state

import app.lifecycle.NamedEvent

/**
 * The rating was sent.
 */
object RateAppSuccess : NamedEvent(false, "RateAppSuccess")
