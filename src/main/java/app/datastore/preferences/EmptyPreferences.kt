/*
 * A stateless Credentials with no keys: every lookup misses, get returns null, and it equals any
 * Credentials reporting itself empty.
 */
package app.datastore.preferences

object EmptyPreferences : Credentials {
    override fun contains(key: AttributeKey): Boolean {
        return false
    }

    override fun keys(): Set<AttributeKey> {
        return emptySet()
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun equals(other: Any?): Boolean {
        return other is Credentials && other.isEmpty()
    }

    override fun get(key: AttributeKey): Any? {
        return null
    }
}
