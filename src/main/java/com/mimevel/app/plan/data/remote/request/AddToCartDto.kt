/*
 * One cart entry with a remove flag, nullable addedTS, and type defaulting to 1.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep

@Keep
class AddToCartDto(
    val value: String,
    val remove: Boolean,
    val addedTS: String?,
    val type: Int = 1
)
