/*
 * Context key that records the root key of any chain of nested ContextKeys it is built from.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext

class ContextKey<E : CoroutineContext.Element>(
    baseKey: CoroutineContext.Key<*>,
    @JvmField val safeCast: (CoroutineContext.Element) -> E?
) : CoroutineContext.Key<E> {
    @JvmField
    val topKey: CoroutineContext.Key<*> = if (baseKey is ContextKey<*>) baseKey.topKey else baseKey
}
