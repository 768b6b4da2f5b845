/*
 * Carries a type and a question string; answer defaults to empty when not supplied.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep

@Keep
class AddLikeRequest(
    val type: String,
    val question: String,
    val answer: String = ""
)
