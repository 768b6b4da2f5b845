/*
 * Coroutine context element keyed by the shared NoOpLoggingContext instance, so one context holds
 * at most one such element.
 */
package logging.core

import kotlin.coroutines.AbstractCoroutineContextElement

/**
 * Coroutine context element carrying a map of logging context values.
 */
class LoggingContextElement(val values: Map<String, String>) : AbstractCoroutineContextElement(noOpContext) {
    /**
     * Equality depends only on the map, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoggingContextElement) {
            return false
        }
        if (values != other.values) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = "LoggingContextElement($values)"

    companion object {
        /**
         * Every element uses this same object as its key.
         */
        val noOpContext = NoOpLoggingContext()
    }
}
