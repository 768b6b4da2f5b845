/*
 * Closing-tag XML event; for example, toString prints "</a:b> (12)".
 */
package xml.event

data class EndElement(
    val position: Int,
    val name: QName
) : XmlEvent() {
    override fun toString() = "</$name> ($position)"
}
