/*
 * Wraps the list of chapters with the response's lastModified text and an integer cacheControl
 * value.
 */
package com.mimevel.app.chapter.data.remote.model

import androidx.annotation.Keep

@Keep
data class ChapterResponseModel(
    val lastModified: String,
    val cacheControl: Int,
    val modules: List<ChapterResponse>
)
