package app.practicetest.remote

import app.cache.RepositoryHub
import com.mimevel.app.practicetest.data.remote.PracticeTestService
import com.mimevel.app.practicetest.data.remote.model.PracticeTestScoreRequest

/**
 * The call PracticeSyncRepository.submitScore runs through RemoteApi: POST user/score with the
 * answers of a submitted test.
 */
class SubmitScoreCall(
    private val serviceHolder: RepositoryHub,
    private val authToken: String,
    private val request: PracticeTestScoreRequest
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.tertiary as PracticeTestService
        return service.postPracticeTestScoreApi(authToken, request)
    }
}
