/*
 * A String-keyed MutableMap that ignores key case. Every incoming key is wrapped in a
 * PreferencesKey before it reaches the backing map, so "Theme" and "theme" address one slot.
 */
package app.datastore.preferences

internal class PreferencesMap() : MutableMap<String, Any> {
    private val map = mutableMapOf<PreferencesKey, Any>()

    override val size: Int
        get() = map.size

    override fun containsKey(key: String): Boolean {
        return map.containsKey(PreferencesKey(key))
    }

    override fun containsValue(value: Any): Boolean {
        return map.containsValue(value)
    }

    override fun get(key: String): Any? {
        return map[PreferencesKey(key)]
    }

    override fun isEmpty(): Boolean {
        return map.isEmpty()
    }

    /**
     * Builds a new set of PreferenceEntry copies on each read, so changes to that set or its
     * entries never reach the backing map.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() = map.entries.map { PreferenceEntry(it.key.value, it.value) }.toMutableSet()
    /**
     * Keys keep their first stored spelling: put("Theme", 1) then put("theme", 2) leaves keys as
     * ["Theme"], because LinkedHashMap keeps the existing key object.
     */
    override val keys: MutableSet<String>
        get() = map.keys.map { it.value }.toMutableSet()
    override val values: MutableCollection<Any>
        get() = map.values

    override fun put(key: String, value: Any): Any? {
        return map.put(PreferencesKey(key), value)
    }

    override fun putAll(from: Map<out String, Any>) {
        from.entries.forEach { pair ->
            val key = pair.key
            val value = pair.value
             // If from holds keys that differ only in case, they collapse to one slot and the one
             // iterated last supplies the value.
             map[PreferencesKey(key)] = value
        }
    }

    override fun remove(key: String): Any? {
        return map.remove(PreferencesKey(key))
    }

    override fun clear() {
        map.clear()
    }
}
