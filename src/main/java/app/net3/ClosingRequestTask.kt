package app.net3

import java.io.Closeable

/** Runs the worker on the closeable and closes it afterwards, also on failure. */
class ClosingRequestTask(
    private val closeable: Closeable,
    private val worker: RequestWorker
) {
    suspend operator fun invoke() {
        // If close also throws after a failure, that error is added as suppressed.
        closeable.use { RequestWorker.execute(it, worker) }
    }
}
