/*
 * Sends the profile update for userId through the repository behind profileInteractor and reports
 * the outcome. A FetchSuccess posts ProfileSuccessEvent, while any other result is shown by
 * resultHandler and followed by a DISMISS event.
 */
package app.profile.edit

import app.profile.target
import app.plan.entity.ProfileRepository
import com.mimevel.app.profile.data.remote.data.ProfileData
import app.profile.event.ProfileEvent
import event.NavigationEvent
import event.ViewEvent
import result.FetchResult.FetchSuccess

internal suspend fun ProfileViewModel.saveProfileCoroutine(
    userId: String,
    profileData: ProfileData
) {
    val result =
        (profileInteractor.target as ProfileRepository).updateProfile(userId, profileData)
    if (result is FetchSuccess<*>) {
        stateLiveData.post(ProfileEvent.ProfileSuccessEvent)
    } else {
        resultHandler.showOutcome(result)
        stateLiveData.post(ViewEvent.DISMISS)
    }
}
