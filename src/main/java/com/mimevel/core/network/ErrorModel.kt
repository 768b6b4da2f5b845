package com.mimevel.core.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One entry of the errors list of a [GenericErrorResponse], parsed by Gson.
 */
@Keep
class ErrorModel(
    @field:SerializedName("code")
    var code: String?,
    @field:SerializedName("message")
    var message: String?
)
