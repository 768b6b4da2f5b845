/*
 * Wraps the list of practice tests with optional lastModified and cacheControl values.
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PracticeTestResponse(
    val tests: List<PracticeTestDto>,
    val lastModified: String?,
    val cacheControl: Int?
) : Serializable
