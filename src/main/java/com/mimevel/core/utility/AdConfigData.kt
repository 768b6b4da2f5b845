package com.mimevel.core.utility

/**
 * The interstitial-ad settings of the remote config key "ad_config" (JSON, read by
 * KbFirebaseRemoteConfig.getAdConfigData): whether ads run at all, and every how many "next"
 * presses an ad is shown (the press after that preloads the next one).
 */
data class AdConfigData(
    val isEnabled: Boolean = false,
    val nextPressCountDenominator: Int = 0,
)
