/*
 * Stand-in for Google Play services' fused location (play-services-location): the device's own
 * location service (LocationManager) answers instead. Only the members that the app calls are here.
 */
package com.google.android.gms.location;

import android.location.Location;
import java.util.ArrayList;
import java.util.List;

/** The locations a request delivers. */
public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(new ArrayList<>(locations));
    }

    public List<Location> getLocations() {
        return locations;
    }
}
