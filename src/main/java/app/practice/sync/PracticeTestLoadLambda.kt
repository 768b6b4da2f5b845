package app.practice.sync

import app.data.MultiRoleHandler
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that loads the practice test with the given id from the repository's database.
 */
class PracticeTestLoadLambda(
    val owner: MultiRoleHandler,
    val practiceTestId: String,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // A repository of any other type throws ClassCastException; the scope argument is unused.
        val repository = owner.repository as PracticeSyncRepository
        return repository.getPracticeTest(practiceTestId)
    }
}
