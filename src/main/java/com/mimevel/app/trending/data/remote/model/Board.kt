/*
 * Holds a board's required id and nullable name; @Keep blocks shrinking.
 */
package com.mimevel.app.trending.data.remote.model

import androidx.annotation.Keep

@Keep
data class Board(
    val id: String,
    val name: String?
) {
}
