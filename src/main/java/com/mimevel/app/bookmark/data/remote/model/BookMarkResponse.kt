/*
 * Wraps the list of bookmarks, which defaults to null when not given.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class BookMarkResponse (val bookmarks: List<BookMarkData>? = null)
