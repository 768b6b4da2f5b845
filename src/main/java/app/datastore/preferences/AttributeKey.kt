/*
 * Wraps a non-blank name as a key whose equality and hash depend only on that name.
 */
package app.datastore.preferences

class AttributeKey(
    private val name: String
) {
    init {
        // A whitespace-only name throws IllegalArgumentException, so no key object is created.
        require(!name.isBlank()) { "AttributeKey name must not be blank" }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttributeKey) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "AttributeKey($name)"
    }
}
