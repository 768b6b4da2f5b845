/*
 * Node of a doubly linked lock-free list whose next and prev slots are changed through atomic
 * field updaters; a CLOSED marker in next reads as no successor. remove unlinks a node by skipping
 * removed neighbours and splicing its nearest live predecessor and successor together, retrying
 * while either end is found removed.
 */
package util.concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal abstract class LockFreeNode constructor(prev :LockFreeNode?)
{
    abstract val isRemoved : Boolean

    companion object
    {
        // The updaters find the volatile fields by their JVM names, so renaming those fields
        // breaks class initialization.
        private val nextUpdater = AtomicReferenceFieldUpdater.newUpdater<LockFreeNode, Any>(LockFreeNode::class.java, Any::class.java, "_next\$volatile")
        private val prevUpdater = AtomicReferenceFieldUpdater.newUpdater<LockFreeNode, Any>(LockFreeNode::class.java, Any::class.java, "_prev\$volatile")
    }

    @Volatile
    private var `_next$volatile` :Any? = null

    @Volatile
    private var `_prev$volatile` :Any? = prev

    fun clearPrev()
    {
        prevUpdater.set(this, null)
    }

    // the closed marker reads as no next node
    val next :LockFreeNode?
        get() {
            val res = nextUpdater.get(this)
            return if (res === LockFreeMarker.CLOSED) null else res as LockFreeNode?
        }

    // links the nearest live predecessor and successor of this node to each other
    fun remove()
    {
        // A node with no successor, or a closed one, is left linked.
        if (next == null) return
        while (true) {
            var pred :LockFreeNode? = prevUpdater.get(this) as LockFreeNode?
            while (pred != null && pred.isRemoved) {
                pred = prevUpdater.get(pred) as LockFreeNode?
            }
            var succ = next!!
            while (succ.isRemoved) {
                succ = succ.next ?: break
            }
            while (true) {
                val predPrev = prevUpdater.get(succ)
                // A successor whose prev was already cleared keeps null; otherwise it points back
                // to the live predecessor.
                val newPrev = if (predPrev == null) null else pred
                if (prevUpdater.compareAndSet(succ, predPrev, newPrev)) {
                    break
                }
            }
            if (pred != null) nextUpdater.set(pred, succ)
            // Starts over when the successor is removed but still linked onward, or the
            // predecessor was removed meanwhile.
            if (succ.isRemoved && succ.next != null || pred != null && pred.isRemoved) continue
            return
        }
    }
}
