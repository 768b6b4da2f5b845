/*
 * Opening-tag XML event with its position, attributes keyed by QName and declared namespaces.
 */
package xml.event

data class StartElement(
    val position: Int,
    val name: QName,
    val attributes: Map<QName, String>,
    val namespaces: List<Namespace>
) : XmlEvent() {
    override fun toString() = "<$name ($position)>"
}
