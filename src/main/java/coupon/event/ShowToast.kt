/*
 * Event carrying a message string, extending NamedEvent through its NullLogEvent import alias.
 */
package coupon.event

import app.lifecycle.NamedEvent as NullLogEvent

data class ShowToast(
    val message: String
) : NullLogEvent(false, "")
