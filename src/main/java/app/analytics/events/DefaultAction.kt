package app.analytics.events

/**
 * A More-screen menu action.
 */
object DefaultAction : ActionItem(false, "DefaultAction")
