/*
 * Holds a test score with attempts keyed by string; the marksScored default of -1.0 keeps a
 * default-built score distinct from a real zero.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PracticeTestScoreDto(
    val testId: String = "",
    val marksScored: Double = -1.0,
    val timeSpent: Int = 0,
    val attemptedQuestionCount: Int? = 0,
    val attemptId: String? = null,
    val attempt: HashMap<String, AttemptDto>? = null,
    val client: List<String>? = null
) : Serializable
