/*
 * Reads the stored user phone and returns that user's profile by looking it up through three
 * nested source casts; if any cast does not match, it throws ClassCastException.
 */
package app.profile.edit

import app.profile.target
import app.plan.repository.LearningRepository
import app.data.MultiRoleHandler
import app.plan.entity.ProfileRepository
import app.prefs.AppPrefs

internal suspend fun ProfileViewModel.fetchProfileCoroutine(): Any? {
    val userId = AppPrefs.getUserPhone()
    return (((profileInteractor.target as ProfileRepository).source as MultiRoleHandler).source as LearningRepository).getProfileByPhone(
        userId
    )
}
