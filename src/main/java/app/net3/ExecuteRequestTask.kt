/*
 * Runs the worker through RequestWorker.execute without wrapping the closeable in use.
 */
package app.net3

import java.io.Closeable

class ExecuteRequestTask(
    private val closeable: Closeable,
    private val worker: RequestWorker
) {
    suspend operator fun invoke() {
        RequestWorker.execute(closeable, worker)
    }
}
