package com.mimevel.app.reportissue.data.service.model

import androidx.annotation.Keep

/**
 * What an issue report is about: the question and, when the report is on a solution, that
 * solution.
 */
@Keep
class ObjectModel(
    val questionId: String,
    val solutionId: String,
)
