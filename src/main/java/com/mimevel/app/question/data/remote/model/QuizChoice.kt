/*
 * A Serializable data class of a type, a data string and an id, where equality compares all three.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QuizChoice(
    val type: String,
    val data: String,
    val id: String
) : Serializable
