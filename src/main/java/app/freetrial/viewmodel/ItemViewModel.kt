package app.freetrial.viewmodel

import android.os.Bundle
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.observable.ObservableString
import app.prefs.AppPrefs
import com.mimevel.app.R
import presentation.ResourceViewModel
import state.ContentState
import state.StateHolder

/**
 * View model of the free-trial info sheet: its text tells how long the user's free trial runs
 * (the validity the trial start stored under "p-1-0"), or what the trial offers when none runs.
 */
class ItemViewModel(resourceProvider: ResourceProvider) : ResourceViewModel(resourceProvider) {

    /** The sheet's text (bound as the info line of the sheet). */
    @JvmField
    val image: ObservableString = ObservableString("")

    /** The sheet's screen state; the view-model factory attaches a fresh one. */
    var state: StateHolder = StateHolder()

    override fun restoreState(savedState: Bundle?) {
        val validity = AppPrefs.getPref("p-1-0")
        image.set(
            if (validity.isNotEmpty()) {
                resourceProvider.getString(R.string.comparison_plan_valid_till, JsonUtils.formatDate(validity))
            } else {
                resourceProvider.getString(R.string.trial_selected_details)
            }
        )
        state.setValue(ContentState)
    }
}
