/*
 * Runs GradeFetchLambda on the IO dispatcher and sets the view model's nameUpdate to a label
 * composed from the two returned strings.
 */
package profile

import app.callbacks.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileNameLoadLambda(
    private val state: ProfileViewModel
) {
    suspend operator fun invoke() {
        // The cast throws unless the fetch returns a Pair whose parts are both Strings.
        val remoteData =
            withContext(Dispatchers.IO) {
                GradeFetchLambda(
                    state = state,
                )()
            } as Pair<*, *>
        val nameUpdate = state.nameUpdate
        val first = remoteData.first as String
        val second = remoteData.second as String
        nameUpdate.set(JsonUtils.composeLabel(state.resourceProvider, first, second))
    }
}
