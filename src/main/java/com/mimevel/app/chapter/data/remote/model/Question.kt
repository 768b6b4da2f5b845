/*
 * Pairs a question's sNo with its qid; both are held as strings.
 */
package com.mimevel.app.chapter.data.remote.model

import androidx.annotation.Keep

@Keep
data class Question(
    val sNo: String,
    val qid: String
)
