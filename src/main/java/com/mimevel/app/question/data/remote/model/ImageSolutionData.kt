/*
 * Holds two image source strings, one webp and one jpg, and is Serializable.
 */
package com.mimevel.app.question.data.remote.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ImageSolutionData(val webpSrc: String, val jpgSrc: String) : Serializable
