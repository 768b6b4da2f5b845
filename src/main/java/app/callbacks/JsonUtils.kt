package app.callbacks

import android.content.Context
import android.location.Geocoder
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.text.Spanned
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import app.common.ApiCallback
import app.database.migration.ResourceProvider
import com.amplifyframework.auth.options.AuthFetchSessionOptions
import com.amplifyframework.core.Amplify
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.app.question.data.remote.model.ExamDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shared helpers of the app's screens and data code.
 */
object JsonUtils {

    /**
     * A server date ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", or a plain "yyyy-MM-dd") as shown to the user,
     * "dd MMMM yyyy"; text that is no such date comes back as it is.
     */
    /**
     * Fetches the Amplify auth session (with fresh tokens when forceRefresh) and hands the signed-in
     * user's Cognito ID token to callback, or null when there is none. AuthSessionConsumer stores
     * the login state on the way; the API calls send this token as their Authorization header.
     */
    @JvmStatic
    fun fetchDeviceToken(forceRefresh: Boolean, callback: (String?) -> Any?) {
        val result = ApiCallback { callback(it) }
        val onSession = AuthSessionConsumer(2, result)
        val onError = AuthSessionConsumer(1, result)
        val options = AuthFetchSessionOptions.builder().forceRefresh(forceRefresh).build()
        Amplify.Auth.fetchAuthSession(options, { onSession.accept(it) }, { onError.accept(it) })
    }

    // Callers fetch the token under these names too; all of them are fetchDeviceToken.
    @JvmStatic
    fun execute(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun request(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun load(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun welcomeScreen(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun getAppToken(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun sync(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun observe(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun checkInternetConnection(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)
    @JvmStatic
    fun fetchProfile(forceRefresh: Boolean, callback: (String?) -> Any?) = fetchDeviceToken(forceRefresh, callback)

    /** The Gson type of a question's exam list (stored as JSON in the question row). */
    @JvmStatic
    val examsType: Type = object : TypeToken<List<ExamDetails>>() {}.type

    @JvmStatic
    val examDetailsListType: Type = examsType

    /** A numeric id as an Int; -1 when it is missing or not a number. */
    @JvmStatic
    fun parseIdOrNegative(id: String?): Int = id?.trim()?.toIntOrNull() ?: -1

    /** Whether this device can turn a location into an address (a Geocoder is present). */
    @JvmStatic
    fun canResolveAddress(): Boolean = Geocoder.isPresent()

    /** Runs task in the background (on the IO dispatcher), away from the calling thread. */
    @JvmStatic
    fun execute(task: suspend () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { task() }
    }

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

    /** The one Gson of the app. */
    @JvmField
    val gson: Gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    @JvmStatic
    fun getGson(): Gson = gson

    /** A plain JSON object read as a map. */
    @JvmField
    val defaultType: Type = object : TypeToken<Map<String, Any?>>() {}.type

    @JvmField
    val type: Type = defaultType

    /** Whether the device has a network that reaches the internet now. */
    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = MimeVelApplication.appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun hasNetwork(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isNetworkConnected(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isOnline(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isAvailable(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isConnected(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun hasInternetAccess(owner: Any?): Boolean = isNetworkAvailable()

    /** Plan requests and test syncs need the server. */
    @JvmStatic
    fun hasFeature(): Boolean = isNetworkAvailable()

    @JvmStatic
    fun isSyncEnabled(): Boolean = isNetworkAvailable()

    /** A short toast on the main thread; null or empty text shows nothing. */
    @JvmStatic
    fun showToast(message: String?) {
        if (message.isNullOrEmpty()) return
        runCallback { Toast.makeText(MimeVelApplication.appContext, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showMessage(message: String?) = showToast(message)

    /** Errors stay longer on screen than messages. */
    @JvmStatic
    fun showError(message: String?) {
        if (message.isNullOrEmpty()) return
        runCallback { Toast.makeText(MimeVelApplication.appContext, message, Toast.LENGTH_LONG).show() }
    }

    @JvmStatic
    fun printfE(message: String?) {
        Log.e("JsonUtils", message ?: "")
    }

    /** Runs block on the main thread: at once when called there, else posted to it. */
    @JvmStatic
    fun runCallback(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)

    /** A Fragment that still has its activity, is added and not being removed. */
    @JvmStatic
    fun isFragmentActive(fragment: Fragment?): Boolean {
        val activity = fragment?.activity ?: return false
        return fragment.isAdded && !fragment.isRemoving && !activity.isFinishing
    }

    /** Moves focus to the field and opens the keyboard for it. */
    @JvmStatic
    fun focusField(view: View, context: Context) {
        if (view.requestFocus()) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun parseHtml(html: String?): Spanned = fromHtml(html)

    /** Server text keeps its line breaks when rendered as HTML. */
    @JvmStatic
    fun prepareHtml(text: String?): String = (text ?: "").trim().replace("\n", "<br>")

    @JvmStatic
    fun sanitizeHtml(text: String?): String = prepareHtml(text)

    /** The plain text of HTML content, without tags and outer white space. */
    @JvmStatic
    fun sanitizeText(html: String?): String = fromHtml(html).toString().trim()

    /** Only the digits of a typed number. */
    @JvmStatic
    fun sanitizeNumber(text: String?): String = (text ?: "").filter { it.isDigit() }

    /** A picked phone number as the national number: its digits, the last ten when longer. */
    @JvmStatic
    fun formatPhoneNumber(number: String?): String {
        val digits = sanitizeNumber(number)
        return if (digits.length > 10) digits.takeLast(10) else digits
    }

    /** Text for the fill-in-the-blanks view, which reads it as a JSON string. */
    @JvmStatic
    fun toJson(content: String?): String = gson.toJson(content ?: "")

    @JvmStatic
    fun formatContent(content: String?): String = toJson(content)

    @JvmStatic
    fun isJsonObject(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        return try {
            JSONObject(text)
            true
        } catch (e: JSONException) {
            false
        }
    }

    @JvmStatic
    fun format(date: String?): String = formatDate(date)

    @JvmStatic
    fun formatDob(dob: String?): String = formatDate(dob)

    @JvmStatic
    fun formatDateFromServer(date: String?): String = formatDate(date)

    private fun parseDate(date: String?): Date? {
        if (date.isNullOrEmpty()) return null
        for (pattern in arrayOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd", "dd MMMM yyyy")) {
            try {
                return SimpleDateFormat(pattern, Locale.US).parse(date)
            } catch (e: ParseException) {
                // try the next form
            }
        }
        return null
    }

    /** A validity date still runs today (valid through its whole last day); no date is not valid. */
    @JvmStatic
    fun isValidTill(date: String?): Boolean {
        val end = parseDate(date) ?: return false
        val lastDay = Calendar.getInstance().apply {
            time = end
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        return !lastDay.time.before(Date())
    }

    @JvmStatic
    fun isValidDate(date: String?): Boolean = isValidTill(date)

    @JvmStatic
    fun isValid(date: String?): Boolean = isValidTill(date)

    /** "st", "nd", "rd" or "th" for a class number (11, 12 and 13 take "th"). */
    @JvmStatic
    fun getOrdinalSuffix(number: Int): String {
        if (number % 100 in 11..13) return "th"
        return when (number % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    /** Grade and board as one label, e.g. "10th, CBSE"; blank parts are left out. */
    @JvmStatic
    fun getNameFromGradeAndBoard(resourceProvider: ResourceProvider, grade: String?, board: String?): String {
        val gradeNumber = grade?.trim()?.toIntOrNull()
        val gradeLabel = if (gradeNumber != null) "$gradeNumber${getOrdinalSuffix(gradeNumber)}" else grade?.trim()
        return listOf(gradeLabel, board?.trim()).filter { !it.isNullOrEmpty() }.joinToString(", ")
    }

    @JvmStatic
    fun composeLabel(resourceProvider: ResourceProvider, first: String?, second: String?): String =
        getNameFromGradeAndBoard(resourceProvider, first, second)
}
