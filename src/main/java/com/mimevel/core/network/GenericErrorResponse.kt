package com.mimevel.core.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Generic error response parse by Gson
 *
 */
@Keep
class GenericErrorResponse(
    @field:SerializedName("errorCode")
    var errorCode: String,
    @field:SerializedName("message")
    var message: String,
    @field:SerializedName("errors")
    var errors: List<ErrorModel>? = null
)
