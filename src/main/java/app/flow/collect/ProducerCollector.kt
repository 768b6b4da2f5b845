/*
 * Adapts a ChannelFlow into a producer body that collects the flow into the given ProducerScope.
 */
package app.flow.collect

import app.flow.channel.ProducerScope
import app.flow.internal.ChannelFlow

internal class ProducerCollector(
    private val flow: ChannelFlow,
) {
    suspend operator fun invoke(item: ProducerScope) {
        flow.collectTo(item)
    }
}
