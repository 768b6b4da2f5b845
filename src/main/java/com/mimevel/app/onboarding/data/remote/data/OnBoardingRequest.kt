/*
 * Request body carrying class, device and user identifiers, all as non-null strings.
 */
package com.mimevel.app.onboarding.data.remote.data

import androidx.annotation.Keep

@Keep
data class OnBoardingRequest(
	val classId: String,
	val deviceID: String,
	val userId: String
)
