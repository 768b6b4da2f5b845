/*
 * Authenticates the user through ProfileTokenSaveLambda on the IO dispatcher; on success it clears
 * the pending profile update flag, stores the returned name and refreshes the view model's UI.
 */
package profile

import app.prefs.AppPrefs
import com.mimevel.app.profile.data.remote.data.ProfileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult
import result.FetchResult.FetchSuccess

class ProfileNameUpdateLambda(
    private val state: ProfileViewModel,
    private val userId: String?
) {
    suspend operator fun invoke() {
        val result =
            withContext(Dispatchers.IO) {
                ProfileTokenSaveLambda(
                    state = state,
                    userId = userId,
                )()
            } as FetchResult<*>
        // Any other result leaves the flag set for the next refreshUi check.
        if (result is FetchSuccess<*>) {
            AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", false)
            val name = (result.data as ProfileData).name
            // A null name is stored as "", so refreshUi then shows the user ID instead.
            AppPrefs.setUserName(name ?: "")
            state.refreshUi()
        }
    }
}
