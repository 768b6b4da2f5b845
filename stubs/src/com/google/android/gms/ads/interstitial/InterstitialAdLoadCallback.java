/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Result of InterstitialAd.load (app: InterstitialLoadCallback). */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
