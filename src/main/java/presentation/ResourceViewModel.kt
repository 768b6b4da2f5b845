/*
 * A base view model holding ActionEvent and SingleLiveEvent fields, with each subclass restoring
 * its view state from a saved Bundle.
 */
package presentation

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.lifecycle.SingleLiveEvent

import android.os.Bundle

import androidx.lifecycle.ViewModel

abstract class ResourceViewModel(val resourceProvider: ResourceProvider) : ViewModel() {

    @JvmField
    val stateLiveData: ActionEvent = ActionEvent()
    @JvmField
    val eventLiveData: SingleLiveEvent = SingleLiveEvent()

    abstract fun restoreState(savedState: Bundle?)
}
