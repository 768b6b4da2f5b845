/*
 * Runs acquire and release inside one private lock, so concurrent callers see a consistent size
 * and array.
 */
package pool

internal class SynchronizedPool(maxSize: Int) : ObjectPool(maxSize) {
    private val lock = Any()

    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
