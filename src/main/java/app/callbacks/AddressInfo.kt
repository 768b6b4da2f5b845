package app.callbacks

/**
 * One reverse-geocoded address of a location fix, as AddressLocationCallback hands it on.
 */
data class AddressInfo(
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val city: String,
    val state: String,
    val country: String,
    val countryCode: String,
    val postalCode: String,
    val accuracy: Double
)
