/*
 * Stand-in for Google Play services' fused location (play-services-location): the device's own
 * location service (LocationManager) answers instead. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

import android.app.Activity;

/** Entry point of the location stand-in. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
