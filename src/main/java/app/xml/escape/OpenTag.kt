package app.xml.escape

import xml.event.QName

/**
 * Tag whose open element was written to the document but whose end has not yet been written to the document.
 *
 * @param seenChildren Flag indicating whether or not any child elements have been written.
 * @param name The name of the tag.
 * @param parent The parent tag, if any.
 */
internal data class OpenTag(
    val name: QName,
    val parent: OpenTag?,
    val seenChildren: Boolean,
) : Tag() {
    /**
     * Depth counts from 1 at the root, so a child of a root tag has depth 2.
     */
    override val depth: Int = (parent?.depth ?: 0) + 1

    /**
     * The fields are read-only, so marking a tag as seen builds a copy with the same name and
     * parent.
     */
    companion object {
        /**
         * Helper method to mark that a child element has been written.
         */
        @JvmStatic
        fun markSeen(tag: OpenTag) = OpenTag(tag.name, tag.parent, true)
    }
}
