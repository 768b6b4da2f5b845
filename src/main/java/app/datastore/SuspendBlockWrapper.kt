/*
 * Calls block with value inside coroutineScope, which waits for child coroutines before returning.
 */
package app.datastore

import kotlinx.coroutines.coroutineScope

suspend fun <T, R> suspendBlockWrapper(
    value: T,
    block: suspend (T) -> R,
): R = coroutineScope { block(value) }
