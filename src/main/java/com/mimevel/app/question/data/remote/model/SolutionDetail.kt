package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One part of a solution. data is a String for text, html, katex, code and id parts, and a list
 * of image sources for "img" parts; title is an optional heading.
 */
@Keep
class SolutionDetail(
    val type: String,
    val data: Any?,
    val title: String? = null,
) : Serializable
