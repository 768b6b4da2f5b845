package app.analytics.events

/**
 * A More-screen menu action.
 */
object ShareAction : ActionItem(false, "ShareAction")
