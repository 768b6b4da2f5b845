/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

/** Why an ad did not load; the app reads its code. */
public class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
