package app.practicetest.remote

import app.cache.RepositoryHub
import com.mimevel.app.practicetest.data.remote.PracticeTestService

/**
 * The call PracticeSyncRepository.syncScores runs through RemoteApi: GET user/score?pid= for the
 * scores of every test of one practice book.
 */
class SyncScoresCall(
    private val serviceHolder: RepositoryHub,
    private val bookId: String,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        val service = serviceHolder.tertiary as PracticeTestService
        return service.getPracticeTestScoreListApi(bookId, authToken)
    }
}
