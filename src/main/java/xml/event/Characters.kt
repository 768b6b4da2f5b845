/*
 * Text-content XML event; toString prints the text, then the position in parentheses.
 */
package xml.event

data class Characters(
    val position: Int,
    val text: String?
) : XmlEvent() {
    override fun toString() = "$text ($position)"
}
