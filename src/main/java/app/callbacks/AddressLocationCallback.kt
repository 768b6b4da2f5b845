/*
 * Turns location fixes into AddressInfo values by reverse geocoding each one with a US-locale
 * Geocoder. For every delivered location, and only while JsonUtils.canResolveAddress() returns
 * true, it asks for one address. It passes the built AddressInfo to addressCallback, and a null
 * address calls completeCallback instead. Any exception while geocoding or building the result
 * calls completeCallback and then LocationUpdater.stopLocationUpdates, which removes the callback
 * stored in LocationUpdater.
 */
package app.callbacks

import android.location.Address
import android.location.Geocoder
import androidx.fragment.app.FragmentActivity
import app.callbacks.JsonUtils
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.util.Locale

class AddressLocationCallback(
    val context: FragmentActivity,
    val addressCallback: ((AddressInfo) -> Unit)?,
    val completeCallback: (() -> Unit)?
) : LocationCallback() {


    override fun onLocationResult(locationResult: LocationResult) {
        locationResult.locations.forEach { location ->
            if (JsonUtils.canResolveAddress()) {
                try {
                    location?.let { nonNullLocation ->
                        val geocoder = Geocoder(context, Locale.US)
                        // maxResults is 1, so the forEach below runs at most once per fix. This
                        // call blocks and can throw IOException when the geocoding service cannot
                        // be reached, which the catch below handles.
                        val addresses: List<Address>? = geocoder.getFromLocation(
                            nonNullLocation.latitude,
                            nonNullLocation.longitude,
                            1
                        )
                        addresses?.forEach { address ->
                            if (address == null) {
                                completeCallback?.invoke()
                            } else {
                                // Each !! throws NullPointerException when the address lacks that
                                // part, such as a postal code. An incomplete address therefore
                                // goes to the catch, not to addressCallback.
                                val addressInfo = AddressInfo(
                                    address = address.getAddressLine(0)!!,
                                    latitude = nonNullLocation.latitude,
                                    longitude = nonNullLocation.longitude,
                                    city = address.locality!!,
                                    state = address.adminArea!!,
                                    country = address.countryName!!,
                                    countryCode = address.countryCode!!,
                                    postalCode = address.postalCode!!,
                                    accuracy = nonNullLocation.accuracy.toDouble()
                                )
                                addressCallback?.invoke(addressInfo)
                            }
                        }
                    }
                } catch (e: Exception) {
                    completeCallback?.invoke()
                    LocationUpdater.stopLocationUpdates()
                }
            }
        }
    }
}
