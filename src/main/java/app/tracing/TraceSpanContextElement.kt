/*
 * Carries a span as a context element registered under the companion Key, with equality, hashing
 * and text all taken from the span.
 */
package app.tracing

import app.coroutines.context.ContextElement
import app.coroutines.context.ContextKey

/**
 * Attach a [TraceSpan] to the CORO context.
 */
public class TraceSpanContextElement(public val span: Span) : ContextElement(Key) {
    /**
     * The companion object itself is the key given to ContextElement, shared by every instance.
     */
    public companion object Key : ContextKey<TraceSpanContextElement>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceSpanContextElement) return false

        if (span != other.span) return false

        return true
    }

    override fun hashCode(): Int {
        return span.hashCode()
    }

    override fun toString(): String {
        return "TraceSpanContextElement($span)"
    }


}
