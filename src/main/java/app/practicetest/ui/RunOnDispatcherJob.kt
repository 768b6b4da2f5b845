/*
 * Runs AwaitJobCompletionJob for the given records on the IO dispatcher and suspends the caller
 * until that fetch returns.
 */
package app.practicetest.ui

import app.question.model.QuestionRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RunOnDispatcherJob(
    private val viewModel: PracticeTestViewModel,
    private val jobs: List<QuestionRecord>
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            AwaitJobCompletionJob(viewModel = viewModel, jobs = jobs).run()
        }
    }
}
