/*
 * Turns a fetch result into the texts, icon and progress visibility that a profile screen's status
 * view binds to. The view model passes each result to showOutcome or handle. An error result hides
 * the progress indicator and fills the title, subtitle, icon, message and action from the resource
 * provider, choosing a connectivity variant or a general one by the error code. Any other result
 * clears the title, subtitle, icon and action and shows progress. The action event is not used
 * here and is exposed unchanged for binding.
 */
package app.profile

import com.mimevel.app.R
import android.view.View
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableInt
import app.observable.ObservableString
import result.FetchResult.ErrorResult
import result.FetchResult

class ProfileOutcomeHandler(
    private val resourceProvider: ResourceProvider,
    @JvmField val actionEvent: ActionEvent
) {
    @JvmField
    val icon = ObservableString()
    @JvmField
    val actionText = ObservableString()
    @JvmField
    val titleText = ObservableString()
    @JvmField
    val subtitleText = ObservableString()
    @JvmField
    val messageText = ObservableString()
    @JvmField
    val progressVisibility = ObservableInt(View.GONE)

    init {
        // Created but never kept.
        ObservableInt()
    }

    /** The same as showOutcome, under the name the edit form's fetch click uses. */
    fun handle(outcome: FetchResult<*>) = showOutcome(outcome)

    fun showOutcome(outcome: FetchResult<*>) {
        if (outcome is ErrorResult) {
            progressVisibility.set(View.GONE)
            titleText.set(resourceProvider.getString(2131951702))
            subtitleText.set(resourceProvider.getString(2131952086))

            val errorCode = outcome.error.errorCode

            // Only these two exact codes select the no-internet icon with a retry action; any
            // other code falls through to the contact-support variant.
            if (errorCode == "NO_NETWORK_ERROR" || errorCode == "NETWORK_ERROR") {
                icon.set(resourceProvider.getDrawable(R.drawable.no_internet))
                messageText.set(resourceProvider.getString(R.string.no_internet_string))
                actionText.set(resourceProvider.getString(R.string.retry_string))
            } else {
                icon.set(resourceProvider.getDrawable(R.drawable.oh_something_string))
                messageText.set(resourceProvider.getString(R.string.gone_wrong_string))
                actionText.set(resourceProvider.getString(R.string.contact_support_string))
            }
        } else {
            // Every non-error result, success included, lands here: the status view is reset to an
            // empty progress state with the progress indicator visible.
            titleText.set("")
            subtitleText.set("")
            icon.set(null)
            messageText.set(resourceProvider.getString(R.string.no_themes_selected_string))
            actionText.set("")
            progressVisibility.set(View.VISIBLE)
        }
    }
}
