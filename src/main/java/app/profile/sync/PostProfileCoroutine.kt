/*
 * Posts profile data for an id through the holder's helper cast to ProfileService; a helper of
 * another type throws ClassCastException.
 */
package app.profile.sync

import app.data.MultiRoleHandler
import com.mimevel.app.profile.data.remote.ProfileService
import com.mimevel.app.profile.data.remote.data.ProfileData

suspend fun postProfileCoroutine(serviceHolder: MultiRoleHandler, profileId: String, profileData: ProfileData) =
    (serviceHolder.helper as ProfileService).postProfileData(profileId, profileData)
