package app.practicetest.remote

import app.cache.RepositoryHub
import com.mimevel.app.practicetest.data.remote.PracticeTestService

/**
 * The call PracticeSyncRepository.updateScore runs through RemoteApi: GET user/score/{testId}
 * for one attempt (the callers pass "latest" or an attempt id).
 */
class UpdateScoreCall(
    private val serviceHolder: RepositoryHub,
    private val testId: String,
    private val authToken: String,
    private val attempt: String?
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.tertiary as PracticeTestService
        return service.getPracticeTestScoreApi(testId, authToken, attempt)
    }
}
