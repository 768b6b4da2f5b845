/*
 * Applies a result delivered to EditProfileFragment to its view model, with kind choosing the
 * shape of the input. Kind 0 takes a date string into dob. Any other kind takes an AddressInfo
 * into address, pincode, city, state, country and the coordinate fields. Each field it fills also
 * has its error flag and message cleared, so the form shows no stale validation error. After an
 * address is applied, location updates are removed from the shared LocationUpdater client.
 */
package app.location

import app.callbacks.AddressInfo
import app.callbacks.LocationUpdater

class LocationResultHandler(
    private val fragment: EditProfileFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(incoming: Any?) {
        when (kind) {
            0 -> {
                val dateStr = incoming as String?
                val viewModel = fragment.viewModel
                // A null string becomes empty through orEmpty, so dob is never set to null by this
                // branch.
                viewModel.dob.set(dateStr.orEmpty().toString())
                viewModel.dobErrorFlag.set(false)
                viewModel.dobError.set(null)
            }
            else -> {
                val locationData = incoming as AddressInfo
                // Location results can arrive after the fragment has left its activity, so this
                // guard skips the update then and keeps requireActivity from throwing; the date
                // branch has no such guard.
                if (fragment.activity != null && !fragment.requireActivity().isFinishing && fragment.isAdded) {
                    fragment.dismissErrorBottomSheet()
                    val viewModel = fragment.viewModel
                    // Flags that latitude, longitude and accuracy now hold values taken from this
                    // result.
                    viewModel.hasCoordinates = true
                    viewModel.address.set(locationData.address.toString())
                    viewModel.addressErrorFlag.set(false)
                    viewModel.addressError.set(null)
                    viewModel.pincode.set(locationData.postalCode.toString())
                    viewModel.pincodeErrorFlag.set(false)
                    viewModel.pincodeError.set(null)
                    viewModel.city.set(locationData.city.toString())
                    viewModel.cityErrorFlag.set(false)
                    viewModel.cityError.set(null)
                    viewModel.state.set(locationData.state.toString())
                    viewModel.stateErrorFlag.set(false)
                    viewModel.stateError.set(null)
                    viewModel.country.set(locationData.country.toString())
                    viewModel.countryErrorFlag.set(false)
                    viewModel.countryError.set(null)
                    viewModel.latitude = locationData.latitude
                    viewModel.longitude = locationData.longitude
                    viewModel.accuracy = locationData.accuracy
                    // Stop listening once a location has been delivered
                    val fusedLocationClient = LocationUpdater.fusedLocationClient
                    // When no fused client has been created, there are no updates to remove.
                    if (fusedLocationClient != null) {
                        fusedLocationClient.removeLocationUpdates(LocationUpdater.locationCallback)
                    }
                }
            }
        }
    }
}
