/*
 * Holds a bookmarked subject's nullable id, name, short name and icon.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class SubjectBookMarkData(
    val id: String?,
    val name: String?,
    val shortName: String?,
    val icon: String?
)
