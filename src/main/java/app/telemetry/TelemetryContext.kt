/*
 * A coroutine context element carrying a RefreshCallback provider, registered under its companion
 * Key.
 */
package app.telemetry

import app.coroutines.context.ContextElement
import app.common.RefreshCallback
import sdk.network.ServiceAdapter

class TelemetryContext(val provider: RefreshCallback) : ContextElement(TelemetryContext) {

    companion object Key : ServiceAdapter<TelemetryContext>()
    /**
     * Equality depends on the provider alone, matching hashCode below, so instances with the same
     * provider compare equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TelemetryContext) return false
        val h:TelemetryContext= o
        if (this.provider != h.provider) return false
        return true
    }


    override fun hashCode(): Int {
        var result: Int = provider.hashCode()

        return result
    }

    override fun toString(): String {
        return "TelemetryContext(${provider})"
    }

}
