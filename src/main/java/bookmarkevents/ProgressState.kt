package bookmarkevents

/**
 * Bookmark list event.
 */
object ProgressState : BookMarkEvent(false, "ProgressState")
