package app.practicetest.remote

import app.cache.RepositoryHub
import com.mimevel.app.practicetest.data.remote.PracticeTestService

/**
 * The call PracticeSyncRepository.syncPracticeTest runs through RemoteApi: GET user/tests/{testId}
 * with the stored lastModified as if-modified-since, so an unchanged test comes back as 304.
 */
class SyncPracticeTestCall(
    private val serviceHolder: RepositoryHub,
    private val testId: String,
    private val lastModified: String,
    private val authToken: String
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // The practice-test hub keeps its PracticeTestService in tertiary.
        val service = serviceHolder.tertiary as PracticeTestService
        return service.getPracticeTestApi(testId, lastModified, authToken)
    }
}
