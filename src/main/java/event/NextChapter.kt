package event

import app.chapter.ChapterEntity
import app.lifecycle.NamedEvent

/**
 * The question screen moved on to the next chapter (LoadChapterCoroutine).
 */
data class NextChapter(val chapter: ChapterEntity) : NamedEvent(false, "NextChapter")
