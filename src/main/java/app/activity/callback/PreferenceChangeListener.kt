/*
 * Ties interstitial ads to a press counter kept in shared preferences. On each change of
 * NEXT_PRESS_COUNT, it acts only while remote config enables ads and AppPrefs.getLevel() is -2 or
 * lower. It takes the count modulo a remotely set denominator. A remainder of 0 shows the stored
 * ad, or loads one to show on arrival; a remainder of 1 preloads one; other remainders do nothing.
 */
package app.activity.callback

import android.content.SharedPreferences
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.core.utility.KbFirebaseRemoteConfig
import app.prefs.AppPrefs

class PreferenceChangeListener(
    val activity: MainActivity
) : SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
        val adConfigData = KbFirebaseRemoteConfig.adConfigData
        if (adConfigData.isEnabled && AppPrefs.getLevel() <= -2 && s != null) {
            when (s) {
                "NEXT_PRESS_COUNT" -> {
                    // A zero or negative denominator turns the feature off, and it also keeps the
                    // modulo below from dividing by zero.
                    if (adConfigData.nextPressCountDenominator > 0) {
                        val clickCount: Int = AppPrefs.sharedPreferences.getInt("NEXT_PRESS_COUNT", 0)
                        // With a denominator of 3, counts 3, 6 and 9 show an ad, and counts 1, 4
                        // and 7 preload one for the next show.
                        val tempClickCount: Int = clickCount % adConfigData.nextPressCountDenominator
                                when (tempClickCount) {
                                    0 -> {
                                        val adUnitId = activity.getString(com.mimevel.app.R.string.config_interstitial_ad_unit_id)
                                        if (activity.interstitialAd != null) {
                                            if (!activity.isFinishing && !activity.isDestroyed) {
                                                activity.interstitialAd?.show(activity)
                                            }
                                        } else {
                                            activity.loadInterstitialAd(adUnitId, true)
                                        }
                                    }
                                    1 -> {
                                        val adUnitId = activity.getString(com.mimevel.app.R.string.config_interstitial_ad_unit_id)
                                        activity.loadInterstitialAd(adUnitId, false)
                                    }
                                }
                    }
                }
            }
        }
    }
}
