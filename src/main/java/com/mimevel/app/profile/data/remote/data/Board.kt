/*
 * Holds a name with an id that defaults to an empty string; as a plain class, equality is by
 * reference.
 */
package com.mimevel.app.profile.data.remote.data

import androidx.annotation.Keep

@Keep
class Board(
    val id: String = "",
    val name: String,
)
