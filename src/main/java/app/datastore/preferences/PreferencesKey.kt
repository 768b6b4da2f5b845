/*
 * A case-insensitive string key: "Theme" equals "theme", and the hash is taken once from the
 * lowercased text.
 */
package app.datastore.preferences

class PreferencesKey(val value: String) {
    private val hash = value.lowercase().hashCode()

    override fun equals(other: Any?): Boolean {
        return other is PreferencesKey && value.equals(other.value, true)
    }

    override fun hashCode(): Int = hash

    override fun toString(): String = value
}
