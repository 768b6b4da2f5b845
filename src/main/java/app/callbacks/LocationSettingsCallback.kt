package app.callbacks

import android.location.LocationManager
import androidx.fragment.app.Fragment
import app.location.LocationSettingsAction

/**
 * Success handler for the settings check. It ignores the response and calls startLocationUpdates again
 * with the same arguments.
 */
class LocationSettingsCallback(
    val fragment: Fragment,
    val locationManager: LocationManager,
    val onEnabled: LocationSettingsAction,
    val onDisabled: LocationSettingsAction
)  : (Any?) -> Unit {

    override fun invoke(response: Any?) {
        LocationUpdater.startLocationUpdates(fragment, locationManager, onEnabled, onDisabled)
    }

}
