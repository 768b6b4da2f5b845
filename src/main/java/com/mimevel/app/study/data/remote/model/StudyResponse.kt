/*
 * Top-level remote study payload, parsed with Gson, pairing subject entries with key book entries.
 */
package com.mimevel.app.study.data.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Key books arrive under the JSON key "keybooks".
 */
@Keep
data class StudyResponse(
    val subjects: List<SubjectResponse>,
    @SerializedName("keybooks") val keyBooks: List<KeyBookResponse>,
)
