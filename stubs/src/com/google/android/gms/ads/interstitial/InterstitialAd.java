/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad. The stand-in never has one to give: load always reports "no fill". */
public abstract class InterstitialAd {

    /** Reports to the callback that no ad is available (the app's InterstitialLoadCallback.onAdFailedToLoad). */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."));
    }

    public abstract String getAdUnitId();

    public abstract void show(Activity activity);
}
