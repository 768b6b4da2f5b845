/*
 * Qualified XML name; toString gives "xs:int" when prefixed, otherwise the bare local name.
 */
package xml.event

data class QName(
    val local: String,
    val prefix: String?
) {
    override fun toString(): String {
        return when {
            prefix != null -> "$prefix:$local"
            else -> local
        }
    }
}
