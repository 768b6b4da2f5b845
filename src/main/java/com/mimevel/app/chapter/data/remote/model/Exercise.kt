/*
 * Models one exercise in a chapter, with totalPoints held as text and an optional question list.
 */
package com.mimevel.app.chapter.data.remote.model

import androidx.annotation.Keep

@Keep
data class Exercise(
    val id: String,
    val name: String,
    val type: String,
    val totalPoints: String,
    val description: String,
    val multiQuestionView: Boolean = false,
    val questions: List<Question>? = null
)
