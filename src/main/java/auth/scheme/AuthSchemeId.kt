/*
 * Wraps a scheme id string so that equality, hashing and text form all follow that string alone.
 */
package auth.scheme

class AuthSchemeId(@JvmField val id: String) {

    override fun equals(other: Any?): Boolean {
        return other is AuthSchemeId && id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = toString(id)

    companion object {
        @JvmStatic
        fun toString(id: String): String {
            return "AuthSchemeId(id=$id)"
        }
    }
}
