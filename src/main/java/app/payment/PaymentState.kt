package app.payment

import app.lifecycle.NamedEvent

/**
 * Marks that the error panel is shown over this screen.
 */
object PaymentState : NamedEvent(false, "PaymentState")
