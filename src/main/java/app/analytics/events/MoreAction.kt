package app.analytics.events

/**
 * A More-screen menu action.
 */
object MoreAction : ActionItem(false, "MoreAction")
