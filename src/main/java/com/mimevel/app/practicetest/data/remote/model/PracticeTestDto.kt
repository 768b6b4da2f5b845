/*
 * Describes one practice test: identifiers, display names, level, allowed time, mark limits,
 * question counts and its sections. Nearly every field is nullable, so callers must handle missing
 * values; only id-independent fields validTill-style aside, sections is the one property
 * guaranteed non-null.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PracticeTestDto(
    val id: String?,
    val webId: String?,
    val name: String?,
    val subName: String?,
    val shortName: String?,
    val description: String?,
    val level: Int?,
    val position: Int?,
    val timeAllowed: Int?,
    val maxMarks: Int?,
    val totalMarks: Int?,
    val maxQuestionCount: Int?,
    val totalQuestionCount: Int?,
    val createdOn: String?,
    val updatedOn: String?,
    val slug: String?,
    val practiceWebId: String?,
    val sections: List<PracticeTestSection>,
    val lastModified: String?,
    val cacheControl: Int?
) : Serializable
