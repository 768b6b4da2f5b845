/*
 * Enquiry payload whose className field is written under the JSON key "class", a Kotlin keyword,
 * and whose type defaults to a fixed string.
 */
package com.mimevel.app.plan.data.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class EnterpriseRequest(
    val name: String,
    val email: String,
    val PhNumber: String,
    val comments: String,
    @SerializedName("class")
    val className: String,
    val source: String,
    val type: String = "planEnquiry"
)
