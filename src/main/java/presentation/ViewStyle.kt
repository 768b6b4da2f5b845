/*
 * Declares the observable icon, visibility, message and title that a styled view binds to, along
 * with an overridable default color.
 */
package presentation

import androidx.core.content.ContextCompat
import app.observable.ObservableInt
import app.observable.ObservableString

import com.mimevel.app.application.MimeVelApplication

abstract class ViewStyle {

    abstract val icon: ObservableString

    abstract val visibility: ObservableInt

    abstract val message: ObservableString

    abstract val title: ObservableString

    /**
     * Reads the application context at construction, and a null context throws at that point.
     */
    open val defaultColor = ObservableString(
            ContextCompat.getColorStateList(
                    MimeVelApplication.appContext!!,
                    com.mimevel.app.R.color.black
            )
    )
}
