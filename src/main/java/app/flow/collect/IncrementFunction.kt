/*
 * Counts context elements: each call returns the running count plus one and ignores the element.
 */
package app.flow.collect

import kotlin.coroutines.CoroutineContext

private object IncrementFunction {
    operator fun invoke(
        ix: Int,
        jx: CoroutineContext.Element,
    ) = ix + 1
}
