/*
 * Forwards a value unchanged to the given source's emit and suspends until that emit returns.
 */
package app.flow.collect

import app.flow.internal.FlowSource

/**
 * Reference to [FlowSource.emit].
 */
internal object EmitReference {
    suspend operator fun invoke(
        flow: FlowSource,
        value: Any?,
    ): Unit =
        run {
            flow.emit(
                value,
            )
        }
}
