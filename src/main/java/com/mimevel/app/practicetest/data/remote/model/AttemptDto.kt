/*
 * Records one question attempt: answers, result, marks and time lists, plus mutable try-again and
 * view-solution counters.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AttemptDto(
    val type: String,
    val value: AnswerData?,
    val result: ArrayList<Int>?,
    val marksScored: ArrayList<Double>?,
    val timeSpent: ArrayList<Int>?,
    var tryAgainCount: Int?,
    var viewSolutionCount: Int?
) : Serializable
