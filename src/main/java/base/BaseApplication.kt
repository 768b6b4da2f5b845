package base

import android.app.Application

/**
 * The application base that MimeVelApplication extends.
 */
open class BaseApplication : Application()
