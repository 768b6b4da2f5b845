/*
 * Request holding only client fields, defaulting to clientType "android" and clientVersion 45.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep

@Keep
class FreeTrialRequest(
    val clientType: String = "android",
    val clientVersion: Int = 45
)
