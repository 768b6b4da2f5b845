/*
 * Lists each supported country as a singleton that holds its ISO code, dialling prefix, name, app
 * locale language, currency code and currency symbol. The companion lookups search getCountryList
 * in order and return India when the input is null, empty or unmatched.
 */
package com.mimevel.core.utility.internalization

/**
 * This class defines supported countries.
 *
 */
sealed class Country(
    val countryISOCode: String,
    val countryPhoneCode: String,
    val fullName: String,
    val applocale: String,
    val currencyCode: String,
    val currencySymbol: String
) {

    object Indonesia : Country("ID", "+62", "Indonesia", "id", "IDR", "Rp")

    object Thailand : Country("TH", "+66", "Thailand", "th", "THB", "฿")

    object Singapore : Country("SG", "+65", "Singapore", "zh", "SGD", "$")

    object Malaysia : Country("MY", "+60", "Malaysia", "ms", "MYR", "RM")

    object UnitedStateOfAmerica : Country("US", "+1", "United State of America", "en", "USD", "$")

    object India : Country("IN", "+91", "India", "en", "INR", "₹")

    object Pakistan : Country("PK", "+92", "Pakistan", "en", "PKR", "₨")

    object Nepal : Country("NP", "+977", "Nepal", "en", "NPR", "रू")

    object Bangladesh : Country("BD", "+880", "Bangladesh", "en", "BDT", "৳")

    object Bhutan : Country("BT", "+975", "Bhutan", "en", "BTN", "BTN")

    object SriLanka : Country("LK", "+94", "Sri Lanka", "en", "LKR", "LKR")

    object Myanmar : Country("MM", "+95", "Myanmar", "en", "MMK", "MMK")

    companion object {

        /**
         * India is the fallback for both lookups below.
         */
        fun getDefaultCountry(): Country {
            return India
        }

        fun getCountryList() = listOf(
            Indonesia, Thailand, Singapore, Malaysia, UnitedStateOfAmerica, India, Pakistan, Nepal, Bangladesh,
            Bhutan, SriLanka, Myanmar
        )

        fun getCountryByCountryISOCode(countryCode: String?): Country {
            val source = countryCode
            if (source.isNullOrEmpty()) return getDefaultCountry()
            // This uses prefix matching, and the first match in list order wins, so "USA" gives
            // UnitedStateOfAmerica and "MYS" gives Malaysia.
            return getCountryList().firstOrNull { source.startsWith(it.countryISOCode) } ?: getDefaultCountry()
        }

        fun getCountryByCurrencyCode(currencyCode: String?): Country {
            if (currencyCode.isNullOrEmpty()) return getDefaultCountry()
            // This compares the whole code without regard to case, so "inr" gives India and "EUR"
            // falls back to India.
            return getCountryList().firstOrNull { currencyCode.equals(it.currencyCode, ignoreCase = true) } ?: getDefaultCountry()
        }
    }
}
