/*
 * Holds one study list's data; position defaults to 0 when not passed.
 */
package com.mimevel.app.studylist.data.remote.model

import androidx.annotation.Keep

@Keep
data class StudyListModel(val id: String, val title: String, val webTitle: String,
                          val description: String, val position: Int = 0)
