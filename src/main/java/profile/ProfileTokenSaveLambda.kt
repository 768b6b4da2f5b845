/*
 * Calls authenticate with the user ID on the profile store's source; either cast throws if the
 * objects are other types.
 */
package profile

import app.plan.entity.ProfileRepository
import app.data.MultiRoleHandler as ProfileApi

class ProfileTokenSaveLambda(
    private val state: ProfileViewModel,
    private val userId: String?
) {
    suspend operator fun invoke(): Any? =
        ((state.moreInteractor.profileStore as ProfileRepository).source as ProfileApi).authenticate(userId)
}
