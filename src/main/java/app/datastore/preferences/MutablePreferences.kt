/*
 * Keeps attributes in an insertion-ordered map, seeded at construction by passing itself and a
 * seed Credentials to RequestHelpers.copyAttributes. Every read, write and removal goes straight
 * to that map.
 */
package app.datastore.preferences

import helpers.RequestHelpers

class MutablePreferences internal constructor(seed: Credentials) : Preferences {
    /**
     * A LinkedHashMap, so keys() and toString list entries in the order they were first inserted.
     */
    private val entries: MutableMap<AttributeKey, Any?> =
        LinkedHashMap()

    init {
        RequestHelpers.copyAttributes(this, seed)
    }

    override fun contains(key: AttributeKey): Boolean {
        return entries.containsKey(key)
    }

    override fun keys(): Set<AttributeKey> {
        // Returns the map's live key view, so later set or remove calls show up in a set obtained
        // earlier.
        return entries.keys
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun set(key: AttributeKey, value: Any) {
        entries[key] = value
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun get(key: AttributeKey): Any? {
        return entries[key]
    }

    fun remove(key: AttributeKey) {
        entries.remove(key)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is Credentials) return false
        // Equal when the sizes match and each own key has an equal value in other; for example,
        // {a=1} equals a one-key Credentials whose get(a) gives 1.
        return (entries.keys.size == other.keys().size && entries.keys.all {
            contains(it) && get(it) == other[it]
        })
    }

    override fun hashCode(): Int {
        return entries.hashCode()
    }

    override fun isEmpty(): Boolean {
        return entries.isEmpty()
    }

    override fun toString(): String {
        return entries.toString()
    }
}
