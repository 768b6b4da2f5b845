/*
 * Holds a subject's identifiers and names; code and icon default to empty strings.
 */
package com.mimevel.app.subject.data.remote.model

import androidx.annotation.Keep

@Keep
data class SubjectResponse(
  val id: String,
  val shortName: String,
  val name: String,
  val classId: String,
  val code: String = "",
  val icon: String = "",
)
