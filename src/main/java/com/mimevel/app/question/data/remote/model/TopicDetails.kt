package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A topic a question belongs to (QuestionResponse.topics).
 */
@Keep
class TopicDetails(
    val id: String,
    val name: String?,
    val shortName: String?,
) : Serializable
