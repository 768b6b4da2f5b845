/*
 * Updates plan labels on the IO dispatcher, then calls JsonUtils.refresh back on the caller's
 * dispatcher once the update has finished.
 */
package app.plan

import app.callbacks.JsonUtils
import app.callbacks.refresh

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeepLinkLoader(private val viewModel: HomeViewModel) {

    suspend fun load() {
        withContext(Dispatchers.IO) {
            PlanLabelUpdater(viewModel).update() // update plan labels
        }

        JsonUtils.refresh(null)
    }
}
