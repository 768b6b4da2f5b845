package app.payment

import app.lifecycle.NamedEvent

/**
 * Sent when the payment result panel is dismissed.
 */
object PaymentSucceededDismissed : NamedEvent(false, "PaymentSucceededDismissed")
