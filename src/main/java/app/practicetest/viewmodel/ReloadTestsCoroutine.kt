package app.practicetest.viewmodel

import app.practicetest3.PracticeTestStarter
import app.practicetest3.PracticeTestViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Reloads the practice book's tests (the stored rows, then the server's) when the test screen
 * closes (result 104 of the tests list). The launch site passes the coroutine block as
 * `ReloadTestsCoroutine(vm, null)`; [completion] is that second argument and is not used.
 */
class ReloadTestsCoroutine(
    private val viewModel: PracticeTestViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PracticeTestStarter(viewModel).start()
    }
}
