package encoding

/**
 * Do no encoding, essentially an identity function for the value.
 *
 * This refers to no encoding, not an absence of encodings.
 */
class NoEncoding : EncodableFactory {
    override val name get() = "(no encoding)"
    /**
     * Encode and decode both return their input unchanged, so round trips are exact.
     */
    override fun encode(decoded: String) = decoded
    override fun decode(encoded: String) = encoded
}
