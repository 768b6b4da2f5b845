/*
 * An immutable key/value pair exposed through the MutableEntry interface. setValue always throws,
 * and equality requires another ReadOnlyEntry with an equal key and value.
 */
package app.datastore.preferences

class ReadOnlyEntry(
    override val key: Any,
    override val value: Any
) : MutableMap.MutableEntry<Any, Any> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReadOnlyEntry) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // Combines the two hashes with a multiplier of 31: a key hash of 2 and a value hash of 5
        // give 31*2+5 = 67.
        result = 31 * result + value.hashCode()
        return result
    }

    override fun setValue(newValue: Any): Any {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    override fun toString(): String {
        return "Entry(key=$key, value=$value)"
    }
}
