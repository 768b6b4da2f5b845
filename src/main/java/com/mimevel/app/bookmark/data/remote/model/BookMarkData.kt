/*
 * One bookmark entry: an id is required, while its topic, question, subject, keybook and module
 * parts all default to null, so any subset may be present.
 */
package com.mimevel.app.bookmark.data.remote.model

import androidx.annotation.Keep

@Keep
data class BookMarkData(val id:String,
                        val topic:TopicBookMarkData? = null,
                        val question: QuestionBookMarkData? =null,
                        val subject: com.mimevel.app.bookmark.data.remote.model.SubjectBookMarkData? = null,
                        val keybook: com.mimevel.app.bookmark.data.remote.model.KeybookBookMarkData? = null,
                        val module: com.mimevel.app.bookmark.data.remote.model.ModuleBookMarkData? = null) {
}
