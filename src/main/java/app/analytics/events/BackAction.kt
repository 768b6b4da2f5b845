package app.analytics.events

/**
 * A More-screen menu action.
 */
object BackAction : ActionItem(false, "BackAction")
