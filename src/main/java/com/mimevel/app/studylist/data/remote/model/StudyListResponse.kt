/*
 * Wraps the study lists read from the JSON key "studylists" with their lastModified and
 * cacheControl values.
 */
package com.mimevel.app.studylist.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StudyListResponse(@SerializedName("studylists") val studyLists: List<StudyListModel>,
                             val lastModified: String, val cacheControl: Int)
