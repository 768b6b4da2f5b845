/*
 * Function object that returns a context element as a CoroutineDispatcherElement, or null when it
 * is any other type.
 */
package coroutine.context

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ContinuationInterceptorCast(arity: Int) : Lambda<CoroutineDispatcherElement?>(arity),
    (CoroutineContext.Element) -> CoroutineDispatcherElement? {
            override fun invoke(element: CoroutineContext.Element) = element as? CoroutineDispatcherElement

            companion object {
                @JvmField
                val INSTANCE = ContinuationInterceptorCast(1)
            }
        }
