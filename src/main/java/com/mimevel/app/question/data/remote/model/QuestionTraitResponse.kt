/*
 * A data class of an id, likes kept as a String, a liked flag and a nullable bookmark.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep

@Keep
data class QuestionTraitResponse(
    val id: String,
    val likes: String,
    val liked: Boolean,
    val bookmark: String?,
)
