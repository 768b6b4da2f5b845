package app.retry

/**
 * The retry callbacks handed to ErrorStateHolder's error-state constructor; ErrorStateHolder
 * invokes them (as Function0) when the user taps the action or the close button.
 */
typealias RetryAction = () -> Unit
