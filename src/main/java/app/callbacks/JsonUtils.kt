package app.callbacks

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared helpers of the app's screens and data code.
 */
object JsonUtils {

    /**
     * A server date ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", or a plain "yyyy-MM-dd") as shown to the user,
     * "dd MMMM yyyy"; text that is no such date comes back as it is.
     */
    @JvmStatic
    fun formatDate(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        val output = SimpleDateFormat("dd MMMM yyyy", Locale.US)
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd")) {
            try {
                return output.format(SimpleDateFormat(pattern, Locale.US).parse(date)!!)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return date
    }
}
