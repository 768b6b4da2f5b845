/*
 * Stand-in for Google Play services' fused location (play-services-location): the device's own
 * location service (LocationManager) answers instead. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

/** Receives the locations of a request. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
