/*
 * Immutable data class carrying four non-null string fields describing one book.
 */
package com.mimevel.app.book.data.remote.model

import androidx.annotation.Keep

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class BookResponse(
    val id: String,
    val name: String,
    val classId: String,
    val subjectId: String
)
