package app.ranges

/**
 * A range of [Char] values from [first] to [last], both included.
 */
class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive) {

    /**
     * Empty when first > last, for example 'b'..'a'.
     */
    fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean {
        if (other is CharRange) {
            // All empty ranges count as equal, whatever their bounds.
            if (!isEmpty() || !other.isEmpty()) {
                if (first != other.first) {
                    return false
                }
                if (last != other.last) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Empty ranges share -1, matching equals; 'a'..'b' gives 97 * 31 + 98 = 3105.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else first.code * 31 + last.code

    override fun toString(): String = "$first..$last"

    companion object {
        init {
            // An empty range is built once when the class is initialized
            CharRange('\u0001', '\u0000')
        }
    }
}
