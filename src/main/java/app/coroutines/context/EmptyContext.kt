/*
 * Represents a context with no elements: get returns null, fold returns its initial value,
 * minusKey returns itself, and plus returns the argument unchanged.
 */
package app.coroutines.context

import java.io.Serializable

class EmptyContext : LogContext, Serializable {
    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R = initial
    override fun <E : CoroutineElement> get(key: LoggerProvider): E? = null
    override fun hashCode(): Int = 0
    override fun minusKey(key: LoggerProvider): LogContext = this
    override fun plus(context: LogContext): LogContext = context
    override fun toString(): String {
        return "EmptyCoroutineContext"
    }

    companion object {
        /**
         * Other code detects emptiness by identity with this instance, so use it rather than a new
         * EmptyContext.
         */
        val EMPTY = EmptyContext()
    }
}
