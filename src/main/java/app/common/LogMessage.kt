package app.common

/**
 * A no-argument callback run when an auth step or a dialog is finished with (the caller's
 * follow-up work).
 */
typealias LogMessage = () -> Unit
