/*
 * A Serializable data class pairing a type tag with a list of answer strings.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class QuizAnswer(val type: String, val data: List<String>) : Serializable
