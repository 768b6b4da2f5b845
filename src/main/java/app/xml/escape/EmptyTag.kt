package app.xml.escape

import xml.event.QName

/**
 * A tag written without any children.
 *
 * @param name The name of the tag.
 * @param parent The parent tag, if any.
 */
internal data class EmptyTag(
    val name: QName,
    val parent: OpenTag?,
) : Tag() {
    /**
     * A root tag has depth 1, and each level of nesting adds one.
     */
    override val depth: Int = (parent?.depth ?: 0) + 1
}
