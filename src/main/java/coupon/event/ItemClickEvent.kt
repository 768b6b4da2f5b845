package coupon.event

import app.lifecycle.NamedEvent

/**
 * An item of the dialog was tapped. Callers use the one instance [ITEM_CLICK].
 */
class ItemClickEvent private constructor() : NamedEvent(false, "ItemClickEvent") {
    companion object {
        @JvmField
        val ITEM_CLICK = ItemClickEvent()
    }
}
