/*
 * Holds one key book from the remote study payload, linked to a class and subject, with optional
 * exercises.
 */
package com.mimevel.app.study.data.remote.model

import androidx.annotation.Keep
import com.mimevel.app.chapter.data.remote.model.Exercise

/**
 * Keep stops code shrinking from stripping or renaming fields read by name.
 */
@Keep
data class KeyBookResponse(
    val id: String,
    val webId: String?,
    val classId: String,
    val subjectId: String,
    val type: String,
    val name: String,
    val shortName: String? = null,
    val position: Int = 0,
    val exercises: List<Exercise>? = null,
    val updatedOn: String?,
    val subject: String?,
    val slug: String?,
)
