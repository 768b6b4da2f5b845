/*
 * Describes one question item in a study list, with its type, likes and slug; topic and details
 * are optional and default to null.
 */
package com.mimevel.app.studylist.data.remote.model

import androidx.annotation.Keep
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.TopicDetails

@Keep
data class StudyQuestionModel(
  val id: String,
  val type: String,
  val likes: Long,
  val slug: String,
  val slItemType: String,
  val topic: TopicDetails? = null,
  val details: List<QuestionDetails>? = null,
)
