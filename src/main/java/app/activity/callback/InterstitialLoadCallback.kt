/*
 * Receives the outcome of an interstitial ad load for MainActivity. Both outcomes clear the
 * activity's adRequested flag and log an event through TextHelper.logAnalyticsEvent; a failure
 * logs the error code and clears the stored ad. A success logs the unit id, stores the ad and,
 * when showOnLoad is set, shows it at once.
 */
package app.activity.callback

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.json.JSONObject
import app.callbacks.TextHelper

class InterstitialLoadCallback(val activity: MainActivity,
                               val showOnLoad: Boolean,
                               s: String): InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        activity.adRequested = false
        val params = JSONObject()
        params.put("errorCode", loadAdError.code)
        TextHelper.logAnalyticsEvent("InterstitialAdFailed", params)
        activity.interstitialAd = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        activity.adRequested = false
        val params = JSONObject()
        params.put("adUnitId", ad.adUnitId)
        TextHelper.logAnalyticsEvent("InterstitialAdLoaded", params)

        activity.interstitialAd = ad
        if (showOnLoad) {
            // Showing needs a live activity, so a load that finishes after the screen closes only
            // stores the ad.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.interstitialAd?.show(activity)
            }
        }
    }
}
