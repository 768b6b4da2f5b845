/*
 * Board record with id, name and integer position, carrying its nested list of Grade entries.
 */
package com.mimevel.app.onboarding.data.remote.data

import androidx.annotation.Keep

@Keep
data class BoardResponse(
	val id: String,
	val name: String,
	val position: Int,
	val grades: List<Grade>

)
