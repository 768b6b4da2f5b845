package app.tracing

/**
 * A trace span that ignores status updates and needs no cleanup on close.
 */
public class TraceSpan : Span {

    public fun reportStatus(status: SpanStatus) {}

    /**
     * Does nothing, so any number of close calls has no effect.
     */
    override fun close() {}

    /**
     * Every span shares this same emitter.
     */
    public val tracer: BaseEventEmitter = BaseEventEmitter
}
