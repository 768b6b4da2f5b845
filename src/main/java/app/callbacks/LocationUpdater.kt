/*
 * Starts and stops location updates through singleton state: a fused location client, a settings
 * client, the request objects and the AddressLocationCallback that receives the fixes. When the
 * GPS provider is on, startLocationUpdates registers the callback directly. Otherwise it runs a
 * location-settings check. On success, LocationSettingsCallback calls startLocationUpdates again
 * with the same arguments; on failure, the check goes to RemoteConfigCallback along with
 * onDisabled and onEnabled. stopLocationUpdates unregisters the same stored callback instance.
 */
package app.callbacks

import android.location.LocationManager
import androidx.fragment.app.Fragment
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import app.location.LocationSettingsAction
import app.registration.SuccessListener
import app.firebase.RemoteConfigCallback

/**
 * Every lateinit field except in stopLocationUpdates must be set before startLocationUpdates. Otherwise
 * UninitializedPropertyAccessException is thrown.
 */
object LocationUpdater {
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var locationSettingsRequest: LocationSettingsRequest
    lateinit var settingsClient: SettingsClient
    lateinit var locationCallback: AddressLocationCallback
    lateinit var locationRequest: LocationRequest
    fun startLocationUpdates(fragment: Fragment, locationManager: LocationManager, onEnabled: LocationSettingsAction, onDisabled: LocationSettingsAction) {
        // Only the GPS provider decides the path, so with GPS off but the network provider on, the
        // settings check still runs.
        val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (isGpsEnabled) {
            fusedLocationClient.requestLocationUpdates(
               locationRequest, locationCallback, null
            )
        } else {
            // If the check succeeds while GPS is still reported off, the retry comes back here and
            // issues another check. The cycle repeats until GPS is on or the check fails.
            settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(
                    fragment.requireActivity(),
                    SuccessListener(
                        LocationSettingsCallback(fragment, locationManager, onEnabled, onDisabled),
                        1
                    )
                )
                .addOnFailureListener(
                    fragment.requireActivity(),
                    RemoteConfigCallback(
                        onDisabled,
                        1,
                        fragment,
                        onEnabled
                    )
                )
        }
    }

    // Removes the updates only when the location client has been set up
    fun stopLocationUpdates() {
        if (::fusedLocationClient.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }
}
