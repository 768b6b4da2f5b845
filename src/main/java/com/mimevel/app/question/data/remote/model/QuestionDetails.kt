/*
 * A Serializable holder of a type tag, a data string and an afterChoices flag.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class QuestionDetails(val type: String, val data: String, val afterChoices: Boolean) :
    Serializable
