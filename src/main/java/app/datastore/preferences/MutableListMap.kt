/*
 * Implements a mutable multimap over a LinkedHashMap from each key to its own MutableList of
 * values. Whole lists are stored or replaced through put, putAll and putSingle, while addAllValues
 * appends to the list under a key and creates that list on first use. asFlow flattens every key
 * and its list into single entries, and toReadOnly passes this instance to the readOnly helper.
 */
package app.datastore.preferences

import app.kotlin.collections.putAll
import app.kotlin.collections.readOnly
import java.util.LinkedHashMap

internal class MutableListMap<K, V>(
    private val map: LinkedHashMap<K, MutableList<V>>
) : MutableMultimap<K, V> {

    override fun putAllMultiple(map: Map<K, List<V>>) {
        putAll(this, map)
    }

    override fun clear() {
        map.clear()
    }

    override fun containsKey(key: K): Boolean {
        return map.containsKey(key)
    }

    override fun containsValue(value: MutableList<V>): Boolean {
        return map.containsValue(value)
    }

    // Yields one entry for every value stored under every key.
    override fun asFlow(): Sequence<Map.Entry<K, V>> {
        // Order follows the LinkedHashMap's key order, then list order: {a=[1,2], b=[3]} yields
        // (a,1), (a,2), (b,3), and a key with an empty list yields nothing.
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
        if (other == null || javaClass != other.javaClass) return false

        other as MutableListMap<*, *>

        if (map != other.map) return false

        return true
    }

    override fun get(key: K): MutableList<V>? {
        return map[key]
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    /**
     * Replaces any list already under key rather than appending, and returns the list it replaced
     * or null.
     */
    override fun putSingle(key: K, value: V): List<V>? {
        return put(key, mutableListOf(value))
    }

    override fun putAll(from: Map<out K, MutableList<V>>) {
        // The given lists are stored as they are, so later changes to them show in this map.
        return map.putAll(from)
    }

    override fun remove(key: K): MutableList<V>? {
        return map.remove(key)
    }

    override fun toReadOnly(): ReadOnlyMap<K, V> {
        return readOnly(this)
    }

    override fun toString(): String {
        return map.toString()
    }

    override fun addAllValues(key: K, items: Collection<V>): Boolean {
        val list = get(key) ?: mutableListOf<V>().also { put(key, it) }
        return list.addAll(items)
    }

    override fun put(key: K, value: MutableList<V>): MutableList<V>? {
        return map.put(key, value)
    }

    override val size: Int
        get() = map.size

    override val entries: MutableSet<MutableMap.MutableEntry<K, MutableList<V>>>
        get() = map.entries
    override val keys: MutableSet<K>
        get() = map.keys
    override val values: MutableCollection<MutableList<V>>
        get() = map.values
}
