/*
 * Base for a single element that is also a context: fold applies the operation once to itself,
 * while get, minusKey and plus pass this element and the argument to FragmentNavigator.
 */
package app.coroutines.context

import app.navigation.FragmentNavigator

abstract class ContextElement(override val key: LoggerProvider) : CoroutineElement {

    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R =
        operation(initial, this)

    @Suppress("UNCHECKED_CAST")
    override fun <E : CoroutineElement> get(key: LoggerProvider): E? =
        FragmentNavigator.get(this, key)

    override fun minusKey(key: LoggerProvider): LogContext =
        FragmentNavigator.minusKey(this, key)


    override fun plus(context: LogContext): LogContext =
        FragmentNavigator.plus(this, context)
}
