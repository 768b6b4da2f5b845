/*
 * Context element that carries a coroutine name; two elements are equal exactly when their names
 * are equal.
 */
package coroutine.context

import kotlin.coroutines.AbstractCoroutineContextElement

class CoroutineNameElement(@JvmField val name: String) : AbstractCoroutineContextElement(KEY) {
    override fun equals(other: Any?): Boolean { if (this === other) return true

            if (other !is CoroutineNameElement) return false

            if (name != other.name) return false

            return true }

    override fun hashCode(): Int {
            return name.hashCode()
        }

    override fun toString(): String {
            return "CoroutineName($name)"
        }

    /**
     * All instances share this one key, so a context holds at most one name element.
     */
    companion object {
        @JvmField
        val KEY = CoroutineNameKey()
    }
}
