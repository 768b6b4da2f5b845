/*
 * Question part of a bookmark: a nullable id, type, slug and list of QuestionDetails, plus
 * WebDetails that defaults to null when not given.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.WebDetails

@Keep
data class QuestionBookMarkData(val id: String?,
                                val type: String?,
                                val details: List<QuestionDetails>?,
                                val slug: String?,
                                val webDetails: WebDetails? = null)
