package app.state

import app.lifecycle.NamedEvent

/**
 * Shows the error state of the screen. Callers use the one instance [ERROR].
 */
class ViewState private constructor() : NamedEvent(false, "ViewState") {
    companion object {
        @JvmField
        val ERROR = ViewState()
    }
}
