/*
 * One trending entry: a required id, two texts and a type, plus a nullable subject, item and
 * grade.
 */
package com.mimevel.app.trending.data.remote.model

import androidx.annotation.Keep

@Keep
data class TrendingResponse(
    val id: String,
    val subject: Subject?,
    val text1: String,
    val text2: String,
    val type: String,
    val item: Item?,
    val grade: Grade?
) {
}
