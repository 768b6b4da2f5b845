package com.mimevel.app.reportissue.data.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * An issue report posted to user/bugreport: where it was raised, what it is about, the chosen
 * issue and the user's description.
 */
@Keep
class ReportIssueRequest(
    val source: String,
    @SerializedName("object")
    val objectModel: ObjectModel,
    val message: String,
    val description: String,
)
