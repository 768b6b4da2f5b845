/*
 * Posts an EnterpriseRequest to the user/uservoice endpoint through RemoteApi.postRequest on the
 * IO dispatcher. invoke returns nothing itself, and onSuccess is handed on as the callback for the
 * reply.
 */
package app.plan.remote

import com.mimevel.app.plan.data.remote.request.EnterpriseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.remote.RemoteApi
import app.plan.repository.LearningRepository

class UserVoiceCall(val holder: LearningRepository, val request: EnterpriseRequest, val onSuccess: (Any?) -> Unit) {

        suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                RemoteApi.postRequest(onSuccess, request, "user/uservoice", "callUserVoice")
            }
        }
}
