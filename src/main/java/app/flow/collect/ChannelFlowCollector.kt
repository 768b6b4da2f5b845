/*
 * Runs a channel-backed flow. The flow's own collection is started as a producer coroutine that
 * writes into a new channel. The calling coroutine then drains that channel into the target. The
 * producer is started first, and the drain through FlowCollectHelper.emitAll follows.
 */
package app.flow.collect

import app.flow.channel.ChannelCollector
import app.flow.channel.ChannelFactory
import app.flow.internal.ChannelFlow
import app.flow.internal.FlowCollectHelper
import app.flow.internal.FlowSource
import coroutine.context.CoroutineBuilders
import coroutine.context.CoroutineScope
import coroutine.context.CoroutineStart

internal class ChannelFlowCollector(
    private val target: FlowSource,
    private val flow: ChannelFlow,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        flow.run {
            val producer =
                ProducerCollector(this)
            // The flow's capacity is passed through unchanged, except -3, which becomes -2; the
            // flow's overflow policy is passed with it.
            val channel =
                ChannelFactory.create(
                    capacity.let { c ->
                        when (c) {
                            -3 -> -2
                            else -> c
                        }
                    },
                    onBufferOverflow,
                )
            val context = CoroutineBuilders.newCoroutineContext(scope, this.context)
            val collector = ChannelCollector(context, channel)
            // The collector is both receiver and completion here, so the producer's ProducerScope
            // is the collector itself.
            CoroutineStart.ATOMIC.invoke(
                producer::invoke,
                collector,
                collector,
            )
            FlowCollectHelper.emitAll(target, collector, true)
        }
    }
}
