package shareapp

import android.os.Bundle
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableString
import presentation.ResourceViewModel

/**
 * The share-app sheet: its title and the message to share come from the arguments (BUNDLE_TITLE,
 * BUNDLE_MESSAGE, set by the More tab); the sheet's two actions post shareevents.SelectEvent
 * (WhatsApp, else SMS) or shareevents.OpenEvent (the system chooser) with the message on [events].
 */
class ShareAppViewModel(resourceProvider: ResourceProvider) : ResourceViewModel(resourceProvider) {

    @JvmField
    val title = ObservableString()

    @JvmField
    var message: String? = null

    /** The sheet's events; the screen handles them (handleEvent). */
    @JvmField
    val events: ActionEvent = stateLiveData

    override fun restoreState(savedState: Bundle?) {
        savedState?.let {
            title.set(it.getString("BUNDLE_TITLE", ""))
            message = it.getString("BUNDLE_MESSAGE")
        }
    }
}
