/*
 * Describes one subject from the remote study payload, tied to its class through classId.
 */
package com.mimevel.app.study.data.remote.model

import androidx.annotation.Keep

@Keep
data class SubjectResponse(
    val id: String,
    val classId: String,
    val name: String?,
    val icon: String?,
    val shortName: String?,
    val position: Int = 0,
    val updatedOn: String?,
)
