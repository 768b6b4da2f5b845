package app.profile.edit

import com.mimevel.app.profile.data.remote.data.ProfileData

/**
 * The save step once the ID token has arrived (ResultCallback kind 8): sends the changed fields
 * with the token. A missing token is sent as empty, which the repository answers with AUTH_ERROR.
 */
class ProfileSaveTask(
    private val viewModel: ProfileViewModel,
    private val token: String?,
    private val profileData: ProfileData,
) {
    suspend operator fun invoke() {
        viewModel.saveProfileLauncher(token ?: "", profileData)
    }
}
