package startup

import android.content.Context
import com.mimevel.core.database.AppDatabase

/**
 * The application-wide locator: set up once by the Application with its context, from which the
 * database and the other app-wide parts are reached.
 */
object AppStartupHelper {

    lateinit var appContext: Context
        private set

    val isSetUp: Boolean
        get() = this::appContext.isInitialized

    fun setup(context: Context) {
        appContext = context.applicationContext
    }

    /** The app's Room database. */
    @JvmStatic
    fun getDatabase(context: Context): AppDatabase = AppDatabase.getInstance(context)

    /** The same database, under the name the screens use. */
    @JvmStatic
    fun getInstance(context: Context): AppDatabase = AppDatabase.getInstance(context)

    /**
     * A copy of a header map whose list values are copied too, so the copy can be changed without
     * touching the original.
     */
    @JvmStatic
    fun copyMap(map: Map<*, *>): Map<Any?, Any?> =
        map.entries.associateTo(LinkedHashMap()) { (key, value) ->
            key to if (value is List<*>) ArrayList(value) else value
        }
}
