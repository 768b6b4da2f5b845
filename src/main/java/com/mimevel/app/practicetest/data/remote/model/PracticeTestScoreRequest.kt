/*
 * Mutable score request built field by field; every property starts null except sparse, which
 * defaults to true.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep

@Keep
class PracticeTestScoreRequest(
    var attempt: HashMap<String, AttemptDto>? = null,
    var attemptId: String? = null,
    var testId: String? = null,
    var client: ArrayList<String>? = null,
    var sparse: Boolean = true,
    var marksScored: Double? = null,
    var timeSpent: Int? = null
)
