/*
 * Stand-in for Google Mobile Ads (play-services-ads): it loads no ad, so the app's own
 * failure callbacks run. Only the members that the app calls are here.
 */
package com.google.android.gms.ads;

/** An ad request; the stand-in carries nothing in it. */
public class AdRequest {

    /** Error code given when no ad is available (the same value as the real SDK's ERROR_CODE_NO_FILL). */
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    /** Builds a request (QuestionMainFragment: {@code AdRequest.Builder().build()}). */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
