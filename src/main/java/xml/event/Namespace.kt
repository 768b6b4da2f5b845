/*
 * Namespace declaration pairing a URI with a nullable prefix, printed as both fields.
 */
package xml.event

data class Namespace(
    val uri: String,
    val prefix: String?
) {
    override fun toString(): String = "Namespace(uri=$uri, prefix=$prefix)"
}
