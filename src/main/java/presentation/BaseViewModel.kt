package presentation

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent

import android.os.Bundle

import androidx.lifecycle.ViewModel

/**
 * Has only the state event, with no separate eventLiveData.
 */
abstract class BaseViewModel(val resourceProvider: ResourceProvider) : ViewModel() {

    // initialize state event
    @JvmField
    val stateLiveData: ActionEvent = ActionEvent()

    // abstract function to restore view state
    abstract fun restoreState(savedState: Bundle?)
}
