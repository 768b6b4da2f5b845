package app.flow.collect

import coroutine.context.Job
import coroutine.context.JobImpl
import kotlin.coroutines.CoroutineContext
import util.concurrent.SafeCollectorJob

/**
 * Counts the elements of an emission context that match the collector's context.
 * A job must descend from the collector's job through [SafeCollectorJob]s; any other
 * element must be the collector's own one, else the result is [Int.MIN_VALUE].
 */
private class EmissionCheckFunction(
    private val collector: CheckedFlowCollector,
) {
    operator fun invoke(
        ix: Int,
        jx: CoroutineContext.Element,
    ) =
        if (jx.key != Job) {
            // Identity, not equality: an equal but distinct element yields Int.MIN_VALUE, and
            // later +1 steps keep the total negative.
            if (jx ===
                collector.collectContext[
                    jx.key,
                ]
            ) {
                ix + 1
            } else {
                Int.MIN_VALUE
            }
        } else {

            val originJob =
                collector.collectContext[jx.key] as Job?
            var parent: Job? = jx as Job
            // Walks up through the scope jobs until the collector's job or another job is reached
            while (parent != null && parent !== originJob && parent is SafeCollectorJob) {
                // A SafeCollectorJob that is not a JobImpl makes this cast throw
                // ClassCastException.
                parent = (parent as JobImpl).parentHandle?.parent
            }
            if (parent !== originJob) {
                throw IllegalStateException(
                    "Flow invariant is violated:\n" +
                        "\t\tEmission from another coroutine is detected.\n" +
                        "\t\tChild of $parent, expected child of $originJob.\n" +
                        "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                        "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                )
            }
            // With no collector job, a chain ending at null passes the check but adds nothing to
            // the count.
            if (originJob != null) ix + 1 else ix
        }
}
