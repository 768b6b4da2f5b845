package app.payment

import app.lifecycle.NamedEvent

/**
 * Sent when the payment result panel is dismissed.
 */
object PaymentFailedDismissed : NamedEvent(false, "PaymentFailedDismissed")
