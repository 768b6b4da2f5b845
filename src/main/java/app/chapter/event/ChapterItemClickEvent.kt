/*
 * Event carrying a tapped chapter, named ChapterItemClick, whose toString labels it ItemClick.
 */
package app.chapter.event

import app.chapter.ChapterEntity
import app.lifecycle.NamedEvent

data class ChapterItemClickEvent constructor(val chapterEntity: ChapterEntity) : NamedEvent(
        true, "ChapterItemClick") {

    override fun toString(): String = "ItemClick(chapterEntity=$chapterEntity)"
}
