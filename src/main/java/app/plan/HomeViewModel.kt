/*
 * Holds home screen state. On restore, it reads the deep link from the bundle and starts loading
 * plan labels in viewModelScope.
 */
package app.plan

import android.os.Bundle

import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope

import app.database.migration.ResourceProvider

import kotlinx.coroutines.launch

import presentation.InteractorViewModel

import sdk.network.ServiceAdapter

class HomeViewModel(
    resourceProvider: ResourceProvider,
    mainInteractor: ServiceAdapter,
    val planInteractor: InteractorWrapper
) : InteractorViewModel(resourceProvider, mainInteractor) {

    var currentScreen = "HOME"
    var deepLink = ""
    var handled: Boolean = false

    override fun restoreState(bundle: Bundle?) {
        // A null bundle or a missing key leaves deepLink as an empty string.
        deepLink = bundle?.getString("BUNDLE_DEEP_LINK", "") ?: ""
        // Each restoreState call launches a separate load; the job is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            DeepLinkLoader(this@HomeViewModel).load()
        }
    }
}
