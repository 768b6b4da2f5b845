package com.mimevel.app.rateapp.data.remote.model

import androidx.annotation.Keep

/**
 * The rate-app feedback posted to user/uservoice: the stars given, the checked feedback texts,
 * the user's comment and where it comes from (app platform and version).
 */
@Keep
class RateAppRequest(
    val rating: Int,
    val feedbackText: String,
    val comment: String?,
    val source: String,
)
