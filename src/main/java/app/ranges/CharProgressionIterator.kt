/*
 * Steps through chars from first toward last by step. It keeps the current code as an int and
 * stops once it has returned the final char.
 */
package app.ranges

/**
 * An [Iterator] over a sequence of values of type [Char].
 */
internal class CharProgressionIterator(first: Char, last: Char, step: Int): Iterator<Char> {
    private val finalElement: Char = last
    /**
     * Empty when the step points away from last, for example first 'c', last 'a', step 1.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private val step: Int = step
    private var next: Int = if (hasNext) first.code else finalElement.code

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        // For 'a'..'c' with step 1, the calls return a, b, then c, which clears hasNext. An empty
        // iterator starts at last, so its first call throws here.
        if (value == finalElement.code) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
