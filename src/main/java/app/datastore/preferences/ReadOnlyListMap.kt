/*
 * Exposes a Map of keys to value lists as a ReadOnlyMap, delegating Map members to the wrapped map
 * and adding asFlow, which flattens each key's list into single key-value entries.
 */
package app.datastore.preferences

internal class ReadOnlyListMap<K, V>(
    private val map: Map<K, List<V>>
) : ReadOnlyMap<K, V>, Map<K, List<V>> by map {

    override fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }

    override fun containsValue(value: List<V>): Boolean {
        return map.containsValue(value)
    }

    // Yields one entry for every value stored under every key.
    override fun asFlow(): Sequence<Map.Entry<K, V>> {
        // With {a=[1,2], b=[]} this yields (a,1) and (a,2) only.
        return sequence {
            for ((key, values) in map) {
                for (value in values) {
                    yield(MultimapEntry(key, value))
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another ReadOnlyListMap can be equal, and only when the wrapped maps are equal; a
        // plain Map with the same content is not.
        if (javaClass != other?.javaClass) return false

        other as ReadOnlyListMap<*, *>

        if (map != other.map) return false

        return true
    }

    override fun get(key: K): List<V>? {
        return map[key]
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    override fun toString(): String {
        return map.toString()
    }

    override val size: Int
        get() = map.size

    override val entries: Set<Map.Entry<K, List<V>>>
        get() = map.entries
    override val keys: Set<K>
        get() = map.keys
    override val values: Collection<List<V>>
        get() = map.values
}
