package request

import app.data.MultiRoleHandler
import com.mimevel.app.profile.data.remote.ProfileService
import com.mimevel.app.profile.data.remote.data.ProfileData

/**
 * The call ProfileRepository.updateProfile runs through RemoteApi: posts the profile (POST
 * user/profile) with the data source's ProfileService; the server answers with a GenericErrorResponse.
 */
class UpdateProfileCall(
    private val dataSource: MultiRoleHandler,
    private val token: String,
    private val data: ProfileData?
) : suspend () -> Any? {

    override suspend fun invoke(): Any? =
        (dataSource.helper as ProfileService).postProfileData(token, data)
}
