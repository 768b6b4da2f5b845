/*
 * Logger that sends info, debug, warning and trace messages through the coroutine context's log
 * extension, each tagged with sourceComponent; isEnabled and getLogWriter pass straight to the
 * delegate.
 */
package logging.core

import kotlin.coroutines.CoroutineContext
import logging.context.log

class ContextualLogger(
    val context: CoroutineContext,
    val delegate: Logger,
    val sourceComponent: String
) : Logger {
    override fun isEnabled(level: LogLevel): Boolean =
        delegate.isEnabled(level)

    override fun getLogWriter(level: LogLevel): LogWriter =
        delegate.getLogWriter(level)

    /**
     * Unlike the other level methods this is not an override, so callers reach it only through a
     * ContextualLogger reference.
     */
    fun info(throwable: Throwable?, msg: () -> String) {
        context.log(LogLevel.Info, sourceComponent, throwable, msg)
    }

    override fun debug(throwable: Throwable?, msg: () -> String) {
        context.log(LogLevel.Debug, sourceComponent, throwable, msg)
    }

    override fun warning(throwable: Throwable?, msg: () -> String) {
        context.log(LogLevel.Warning, sourceComponent, throwable, msg)
    }

    override fun trace(throwable: Throwable?, msg: () -> String) {
        context.log(LogLevel.Trace, sourceComponent, throwable, msg)
    }
}
