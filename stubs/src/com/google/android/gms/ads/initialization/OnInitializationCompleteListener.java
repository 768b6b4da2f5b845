/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads.initialization;

/** Called once the ads SDK has initialized (app: InitCompleteListener). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
