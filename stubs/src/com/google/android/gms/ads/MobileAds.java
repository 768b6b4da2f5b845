/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the ads SDK. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Initializes nothing and reports completion at once (the app's InitCompleteListener reads no status). */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
