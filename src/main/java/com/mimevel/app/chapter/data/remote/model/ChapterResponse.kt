/*
 * Models one remote chapter entry; webId, slug and exercises may be null, and position defaults to
 * zero.
 */
package com.mimevel.app.chapter.data.remote.model

import androidx.annotation.Keep

@Keep
data class ChapterResponse(
    val id: String,
    val name: String,
    val webId: String?,
    val slug: String?,
    val position: Int = 0,
    val exercises: List<Exercise>? = null,
    val updatedOn: String
)
