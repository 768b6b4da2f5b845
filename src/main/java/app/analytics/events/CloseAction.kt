package app.analytics.events

/**
 * A More-screen menu action.
 */
object CloseAction : ActionItem(false, "CloseAction")
