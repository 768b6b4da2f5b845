package bookmarkevents

import com.mimevel.app.bookmark.data.db.BookMarkEntity

/**
 * A bookmark row was tapped; the list opens its question.
 */
class BookMarkItemClicked(val bookMark: BookMarkEntity) : BookMarkEvent(false, "BookMarkItemClicked")
