/*
 * Pairs a decoded string with its encoded form and the factory that made them, giving value
 * equality over the two strings only, plus a shared EMPTY instance.
 */
package encoding

class Encodable(
    val decoded: String,
    val encoded: String,
    val encoding: EncodableFactory,
) {
    /**
     * True only when both strings are empty, as with EMPTY.
     */
    val isEmpty = decoded.isEmpty() && encoded.isEmpty()

    val hasContent = !isEmpty

    // Equality ignores the encoding; only the decoded and encoded values count.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Encodable) return false
        if (decoded != other.decoded) return false
        if (encoded != other.encoded) return false
        return true
    }

    override fun hashCode(): Int = decoded.hashCode() * 31 + encoded.hashCode()

    override fun toString(): String =
        "Encodable(decoded=$decoded, encoded=$encoded, encoding=${encoding.name})"

    companion object {
        @JvmField
        val EMPTY = Encodable("", "", DefaultEncoding)
    }
}
