/*
 * Single grade entry with id, name and integer position, nested inside BoardResponse.grades.
 */
package com.mimevel.app.onboarding.data.remote.data

import androidx.annotation.Keep

@Keep
data class Grade (
	val id: String,
	val name: String,
	val position: Int
	)
