/*
 * A mutable map entry with a String key, whose value can be replaced in place; PreferencesMap
 * builds these when it lists its entries.
 */
package app.datastore.preferences

class PreferenceEntry(override val key: String, var valueObject: Any) : MutableMap.MutableEntry<String, Any> {
    override val value: Any
        get() = valueObject

    override fun setValue(newValue: Any) = newValue.apply { valueObject = newValue }

    /**
     * This matches any Map.Entry with an equal key and value, not only a PreferenceEntry.
     */
    override fun equals(other: Any?): Boolean = other is Map.Entry<*, *> && other.key == key && other.value == valueObject

    override fun hashCode(): Int = 17.times(31).plus(key.hashCode()).plus(valueObject.hashCode())

    override fun toString(): String = "$key=$valueObject"
}
