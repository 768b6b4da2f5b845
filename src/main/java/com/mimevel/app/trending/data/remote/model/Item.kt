/*
 * Pairs an item's type string with its id; both are non-null.
 */
package com.mimevel.app.trending.data.remote.model

import androidx.annotation.Keep

@Keep
data class Item(
    val type: String,
    val id: String
) {
}
