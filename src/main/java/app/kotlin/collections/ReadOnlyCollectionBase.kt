/*
 * Abstract read-only Collection that derives isEmpty from size and tests membership with a linear
 * iterator scan using != equality. containsAll and toString are built on contains and
 * joinToString.
 */
package app.kotlin.collections

public abstract class ReadOnlyCollectionBase : Collection<Any?> {
    abstract override public val size: Int

    override public fun contains(element: Any?): Boolean {
        if (isEmpty()) return false
        val it = iterator()
        do {
            if (!it.hasNext()) return false
        } while (it.next() != element)
        return true
    }

    final override public fun containsAll(elements: Collection<Any?>): Boolean = elements.none() { element -> !contains(element) }

    override public fun isEmpty(): Boolean = size == 0

    @Suppress("UNCHECKED_CAST")
    final override public fun toString(): String = this.joinToString(", ", "[", "]", transform = ObserverLambda(this, 0) as (Any?) -> CharSequence)
}
