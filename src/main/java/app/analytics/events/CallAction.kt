package app.analytics.events

/**
 * A More-screen menu action.
 */
object CallAction : ActionItem(false, "CallAction")
