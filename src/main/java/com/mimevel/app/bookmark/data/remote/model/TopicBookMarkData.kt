/*
 * Holds a bookmarked topic's nullable id, name and short name.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class TopicBookMarkData(
    val id: String?,
    val name: String?,
    val shortName: String?
)
