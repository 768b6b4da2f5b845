/*
 * Base coroutine dispatcher that registers under ContinuationInterceptor.Key and also answers
 * lookups by its own ContextKey. Subclasses implement dispatch; isDispatchNeeded is false only for
 * UnconfinedDispatcher.
 */
package coroutine.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class CoroutineDispatcherElement :
    AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {

    override fun toString(): String =
        "${javaClass.simpleName}@${DebugStrings.addressOf(this)}"

    /**
     * A ContextKey matches when it is this element's key or has it as root, and then the key's
     * cast decides the result; a plain key matches only ContinuationInterceptor.Key.
     */
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is ContextKey<*>) {
            val k = key
            if (this.key === k || k.topKey === this.key) {
                val e = k.safeCast(this)
                @Suppress("UNCHECKED_CAST")
                return e as? E
            }
            return null
        }

        @Suppress("UNCHECKED_CAST")
        if (ContinuationInterceptor.Key === key) return (this as E)

        return null
    }

    /**
     * Removal follows the same matching as get, and removing this single element leaves an empty
     * context.
     */
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        val modified = if (key is ContextKey<*>) {
            val k = key
            if (this.key === k || k.topKey === this.key) {
                k.safeCast(this) != null
            } else false
        } else {
            ContinuationInterceptor.Key === key
        }
        return if (modified) EmptyCoroutineContext else this
    }

    open fun isDispatchNeeded(): Boolean =
        this !is UnconfinedDispatcher

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    companion object {
        // Rooted at ContinuationInterceptor.Key, so lookups by either key find the dispatcher.
        @JvmField
        val Key: ContextKey<CoroutineDispatcherElement> = ContextKey(
            ContinuationInterceptor.Key,
            ContinuationInterceptorCast.INSTANCE,
        )
    }
}
