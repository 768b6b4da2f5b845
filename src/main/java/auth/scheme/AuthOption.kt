/*
 * Pairs an auth scheme id with its attributes as a value: two options are equal when both the
 * scheme id and the attributes are equal.
 */
package auth.scheme

import attributes.Attributes

class AuthOption(@JvmField val schemeId: String, @JvmField val attributes: Attributes) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AuthOption) return false

        if (schemeId != other.schemeId) return false

        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = schemeId.hashCode()
        result = 31 * result + attributes.hashCode()
        return result
    }

    /**
     * The id is printed through AuthSchemeId's formatter, so it reads the same as an AuthSchemeId.
     */
    override fun toString(): String =
        "AuthOptionImpl(schemeId=${AuthSchemeId.toString(schemeId)}, attributes=$attributes)"
}
