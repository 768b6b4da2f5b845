/*
 * Identifies one question in a test by qh and qid, with the marks it carries.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class PracticeTestQuestion(
    val qh: String,
    val qid: String,
    val marks: Int
) : Serializable
