package app.question.state

import app.chapter.ChapterEntity
import app.lifecycle.NamedEvent

/**
 * The chapter of the question screen has been read from the database (LoadChapterJob).
 */
data class ChapterLoaded(val chapter: ChapterEntity) : NamedEvent(false, "ChapterLoaded")
