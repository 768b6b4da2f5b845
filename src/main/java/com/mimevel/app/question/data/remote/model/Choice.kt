/*
 * Pairs an id with its text and implements Serializable so instances can go through Java
 * serialization.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Choice(
    val id: String,
    val aText: String
) : Serializable
