/*
 * Gson-mapped response holding pp and tos strings, with snake_case JSON keys last_modified and
 * cache_control mapped to camelCase fields.
 */
package com.mimevel.app.more.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TermsResponse (
	val pp: String,
	val tos: String,
	@SerializedName("last_modified")
	val lastModified: String,
	@SerializedName("cache_control")
	val cacheControl: String
)
