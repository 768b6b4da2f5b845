/*
 * Bookmark request: only the question must be given; id has an empty default, and topic, subject,
 * keybook and module default to null.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class BookMarkRequest(val id:String = "",
                           val question: String,
                           val topic: String? = null,
                           val subject: String? = null,
                           val keybook:String? = null,
                           val module:String? =null)
