/*
 * Holds the icon, title, message and visibility that a screen binds to for an error state,
 * starting hidden with the default error graphic and texts. showError picks the texts, and for
 * types other than 0 the icon as well, from the pair of view type and error code. It reads every
 * value afresh through the resource provider on each call.
 */
package presentation

import app.database.migration.ResourceProvider
import app.observable.ObservableInt
import app.observable.ObservableString

import android.view.View

import com.mimevel.app.R

class ErrorViewStyle(private val resourceProvider: ResourceProvider, val type: Int) : ViewStyle() {


    /**
     * Starts as GONE, and nothing in this class changes it.
     */
    override val visibility: ObservableInt =
            ObservableInt(View.GONE)

    override val icon: ObservableString =
            ObservableString(resourceProvider.getDrawable(R.drawable.ic_graphic_error_default))


    override val title: ObservableString =
            ObservableString(resourceProvider.getText(com.mimevel.app.R.string.errorTitle))


    override val message: ObservableString =
            ObservableString(resourceProvider.getText(com.mimevel.app.R.string.errorSubtitle))


    /**
     * Error codes are matched as exact strings, and NO_NETWORK_ERROR and NETWORK_ERROR share a
     * branch in every type. Any other code falls through to the generic error-message texts. Type
     * 0 leaves the icon as it was, while every other type also sets it.
     */
    fun showError(error: String) {
        when (type) {
            // For type 0, empty and network errors both show the default error title and subtitle.
            0 -> {
                when (error) {
                    "EMPTY_ERROR" -> {
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorSubtitle))
                    }
                    "NO_NETWORK_ERROR", "NETWORK_ERROR" -> {
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorSubtitle))
                    }
                    else -> {
                        // Unknown codes use the separate error-message title and subtitle.
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageSubtitle))
                    }
                }
            }
            // For type 1, empty data gets its own graphic and texts. Other errors put the default
            // error graphic back, so an earlier empty state does not linger.
            1 -> {
                when (error) {
                    "EMPTY_ERROR" -> {
                        icon.set(resourceProvider.getDrawable(R.drawable.ic_empty_data))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.snapEmptyTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.snapEmptySubtitle))
                    }
                    "NO_NETWORK_ERROR", "NETWORK_ERROR" -> {
                        icon.set(resourceProvider.getDrawable(R.drawable.ic_graphic_error_default))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorSubtitle))
                    }
                    else -> {
                        icon.set(resourceProvider.getDrawable(R.drawable.ic_graphic_error_default))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageSubtitle))
                    }
                }
            }
            else -> {
                // Any type other than 0 or 1, for example 2 or -1, uses the search-empty texts for
                // EMPTY_ERROR.
                when (error) {
                    "EMPTY_ERROR" -> {
                        icon.set(resourceProvider.getDrawable(2131689476))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.searchEmptyTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.searchEmptySubtitle))
                    }
                    "NO_NETWORK_ERROR", "NETWORK_ERROR" -> {
                        icon.set(resourceProvider.getDrawable(R.drawable.ic_graphic_error_default))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorSubtitle))
                    }
                    else -> {
                        icon.set(resourceProvider.getDrawable(R.drawable.ic_graphic_error_default))
                        title.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageTitle))
                        message.set(resourceProvider.getText(com.mimevel.app.R.string.errorMessageSubtitle))
                    }
                }
            }
        }
    }


}
