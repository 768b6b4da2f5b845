/*
 * Logger with every level disabled: isEnabled is always false, getLogWriter returns NullLogEvent,
 * and the level methods never invoke msg.
 */
package logging.core

class NoOpLogger : Logger {
    override fun isEnabled(level: LogLevel): Boolean = false

    override fun getLogWriter(level: LogLevel): LogWriter = NullLogEvent

    override fun debug(throwable: Throwable?, msg: () -> String) {
        if (isEnabled(LogLevel.Debug)) {
        }
    }

    override fun warning(throwable: Throwable?, msg: () -> String) {
        if (isEnabled(LogLevel.Warning)) {
        }
    }

    override fun trace(throwable: Throwable?, msg: () -> String) {
        if (isEnabled(LogLevel.Trace)) {
        }
    }
}
