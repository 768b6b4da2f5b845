package startup

import android.content.Context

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
}
