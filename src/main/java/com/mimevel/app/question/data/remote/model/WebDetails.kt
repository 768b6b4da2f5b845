package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The question's web page data (QuestionResponse.webDetails), kept with the question and its
 * bookmark and passed on when the question is shared.
 */
@Keep
class WebDetails(
    val title: String?,
    val description: String?,
) : Serializable
