/*
 * A plain class of id, type, slug and an optional details list, so it has no data-class equality.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep

@Keep
class RelatedQuestionModel(
    val id: String,
    val type: String,
    val slug: String,
    val details: List<QuestionDetails>? = null,
)
