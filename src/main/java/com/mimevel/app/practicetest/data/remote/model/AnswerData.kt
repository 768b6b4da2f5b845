/*
 * Holds answers as a list of string lists, tagged by a type that defaults to "id".
 */
package com.mimevel.app.practicetest.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class AnswerData(
    val data: ArrayList<List<String>>,
    val type: String = "id"
) : Serializable
