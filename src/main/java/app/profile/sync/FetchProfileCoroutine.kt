/*
 * Fetches profile data for an id by casting the holder's helper to ProfileService.
 */
package app.profile.sync

import app.data.MultiRoleHandler
import com.mimevel.app.profile.data.remote.ProfileService

suspend fun fetchProfileCoroutine(serviceHolder: MultiRoleHandler, profileId: String) =
    (serviceHolder.helper as ProfileService).fetchProfileData(profileId)
