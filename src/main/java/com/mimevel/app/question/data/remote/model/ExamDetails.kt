package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * An exam in which a question was asked (QuestionResponse.exams), shown as a header row.
 */
@Keep
class ExamDetails(
    val id: String?,
    val name: String?,
) : Serializable
