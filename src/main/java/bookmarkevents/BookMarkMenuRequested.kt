package bookmarkevents

import android.view.View
import com.mimevel.app.bookmark.data.db.BookMarkEntity

/**
 * The menu button of a bookmark row was tapped; the popup menu opens at [anchorView].
 */
class BookMarkMenuRequested(val anchorView: View, val bookMark: BookMarkEntity) : BookMarkEvent(false, "BookMarkMenuRequested")
