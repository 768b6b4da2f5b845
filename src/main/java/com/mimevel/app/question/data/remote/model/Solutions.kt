package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One solution of a question (QuestionResponse.solutions); the screens show the one marked
 * isPrimary, detail by detail.
 */
@Keep
class Solutions(
    val id: String,
    val isPrimary: Boolean,
    val details: List<SolutionDetail>,
) : Serializable
