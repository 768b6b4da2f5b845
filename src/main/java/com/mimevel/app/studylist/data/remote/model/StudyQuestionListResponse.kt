/*
 * Carries one page of a study list's question items plus totalCount and the page number.
 */
package com.mimevel.app.studylist.data.remote.model

import androidx.annotation.Keep

@Keep
class StudyQuestionListResponse(
  val id: String,
  val title: String,
  val webTitle: String,
  val description: String,
  val totalCount: Int,
  val page: Int,
  val items: List<StudyQuestionModel>,
)
