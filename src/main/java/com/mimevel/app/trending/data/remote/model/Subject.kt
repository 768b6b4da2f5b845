/*
 * Holds a subject's id plus nullable name, icon and short name.
 */
package com.mimevel.app.trending.data.remote.model

import androidx.annotation.Keep

@Keep
data class Subject(
    val id: String,
    val name: String?,
    val icon: String?,
    val shortName: String?
) {
}
