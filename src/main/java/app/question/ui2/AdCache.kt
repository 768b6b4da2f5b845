package app.question.ui2

import com.google.android.gms.ads.MobileAds
import com.mimevel.app.application.MimeVelApplication

/**
 * Readies the Mobile Ads SDK before the question screen puts up its banner (the SDK is
 * initialised once per process; later calls do nothing).
 */
object AdCache {

    private var initialized = false

    fun refreshAds() {
        if (!initialized) {
            initialized = true
            MobileAds.initialize(MimeVelApplication.appContext, null)
        }
    }
}
