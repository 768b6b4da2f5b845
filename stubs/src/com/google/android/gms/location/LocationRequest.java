/*
 * Stand-in for Google Play services' fused location (play-services-location): the device's own
 * location service (LocationManager) answers instead. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

/** What the app asks of the location service: its priority and interval. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = PRIORITY_HIGH_ACCURACY;
    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
