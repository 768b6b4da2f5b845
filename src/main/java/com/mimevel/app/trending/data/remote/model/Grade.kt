/*
 * Holds a grade's id, nullable name and an optional nested Board.
 */
package com.mimevel.app.trending.data.remote.model

import androidx.annotation.Keep

@Keep
data class Grade(
    val id: String,
    val name: String?,
    val board: Board?
) {
}
