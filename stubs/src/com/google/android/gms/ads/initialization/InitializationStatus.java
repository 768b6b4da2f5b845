/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads.initialization;

/** Status handed to the completion listener; the app reads none of it. */
public interface InitializationStatus {
}
