package bookmarkevents

/**
 * Bookmark list event.
 */
object DismissBookMarkDialog : BookMarkEvent(false, "DismissBookMarkDialog")
