/*
 * Stores a name and an id, where the id defaults to an empty string when omitted.
 */
package com.mimevel.app.profile.data.remote.data

import androidx.annotation.Keep

@Keep
class Grade(
    val id: String = "",
    val name: String,
)
