/*
 * Logging context, log writer and coroutine context key in one object whose methods discard their
 * input; getLogger returns one shared NoOpLogger.
 */
package logging.core

import kotlin.coroutines.CoroutineContext

class NoOpLoggingContext : LogWriter, LoggingContext, CoroutineContext.Key<LoggingContextElement> {
    companion object {
        val NO_OP_LOGGER = NoOpLogger()
    }

    override fun setAttribute(key: String, value: Any) {}

    override fun getLogger(name: String): Logger = NO_OP_LOGGER

    override fun log(message: () -> String) {
    }

    override fun flush() {
    }

    override fun onError(ex: Throwable) {
    }
}
