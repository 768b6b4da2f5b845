/*
 * Keeps reusable instances in a fixed-capacity array used as a stack. acquire hands back the most
 * recently stored instance, and release pushes one after an identity check against everything
 * already held. A full pool turns new instances away.
 */
package pool

internal open class ObjectPool(maxSize: Int) : Pool {
    private val pool: Array<Any?>
    private var size = 0

    constructor() : this(256)

    init {
        // A size of zero or less throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxSize)
    }

    override fun acquire(): Any? {
        if (size > 0) {
            val lastIndex = size - 1
            val instance = pool[lastIndex] as Any
            // Clears the slot so the pool no longer keeps a reference to the instance it hands
            // out.
            pool[lastIndex] = null
            size--
            return instance
        }
        return null
    }

    override fun release(instance: Any): Boolean {
        // Scans the held instances by identity and throws IllegalStateException if this one is
        // already pooled.
        checkInPool(instance)
        if (size < pool.size) {
            pool[size] = instance
            size++
            return true
        }
        // The pool is full, so the instance is not kept.
        return false
    }

    private fun checkInPool(instance: Any) {
        for (i in 0 until size) {
            check(pool[i] !== instance) { "Already in the pool!" }
        }
    }

    // Stores the instance without the duplicate check; drops it when the pool is full.
    fun recycleUnchecked(instance: Any?) {
        if (size < pool.size) {
            pool[size] = instance
            size++
        }
    }
}
