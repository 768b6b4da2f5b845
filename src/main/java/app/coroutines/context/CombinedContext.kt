/*
 * Represents a context holding several elements as a left-leaning chain: each node keeps one
 * element plus the rest of the context on its left. The innermost left is a single element, never
 * the empty context. Lookups walk from the outer element inward, and fold visits the innermost
 * element first. Removal and addition rebuild the chain through minusKey and the combining folder.
 */
package app.coroutines.context

import com.amazonaws.mobileconnectors.cognitoidentityprovider.a_2

import java.io.Serializable

class CombinedContext(
    val element: CoroutineElement,
    val left: LogContext
) : LogContext, Serializable {

    override fun equals(other: Any?): Boolean {
        // Equality ignores order: both chains must have the same element count, and each element
        // of this chain must be found in the other by key and equals.
        return this === other || (other is CombinedContext && other.size() == size() && other.containsAll(this))
    }

    // Number of elements in the chain of combined contexts
    private fun size(): Int {
        var cur = this
        // Starts at 2 because this node and its non-combined left each count once; for example,
        // CombinedContext(a, CombinedContext(b, c)) gives 3.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineElement): Boolean =
        get<CoroutineElement>(element.key) == element

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The tail is cast to an element, which relies on the chain never ending in the
                // empty context.
                return contains(next as CoroutineElement)
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineElement) -> R): R {
        // The left side is folded first, so the outermost element is applied last.
        return operation(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineElement> get(key: LoggerProvider): E? {
        var cur = this
        while (true) {
            // Outer elements are checked first, so the first key match wins; the tail answers
            // through its own get.
            val element = cur.element.get<E>(key)
            if (element != null) return element
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun hashCode(): Int {
        // Summing the hashes makes the result independent of element order, matching equals.
        return left.hashCode() + element.hashCode()
    }

    override fun minusKey(key: LoggerProvider): LogContext {
        // When this node's element has the key, dropping it leaves just the left side.
        element.get<CoroutineElement>(key)?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // An unchanged left returns this node without allocating; an emptied left collapses to
            // the lone element, so no chain ends in the empty context.
            newLeft === left -> this
            newLeft === EmptyContext.EMPTY -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: LogContext): LogContext =
        if (context === EmptyContext.EMPTY) this else context.fold<Any?>(this, ContextFolder.combineFolder) as LogContext

    override fun toString(): String {
        return a_2.o(
            StringBuilder("["), fold("") { acc, element ->
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }, ']'
        )
    }

}
