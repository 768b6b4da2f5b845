/*
 * Runs saveProfileCoroutine on the IO dispatcher and suspends until it finishes, so the repository
 * update stays off the caller's thread.
 */
package app.profile.edit

import com.mimevel.app.profile.data.remote.data.ProfileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProfileViewModel.saveProfileLauncher(
    userId: String,
    profileData: ProfileData
) {
    withContext(Dispatchers.IO) { saveProfileCoroutine(userId, profileData) }
}
