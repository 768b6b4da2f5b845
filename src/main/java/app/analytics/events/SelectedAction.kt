package app.analytics.events

/**
 * A More-screen menu action.
 */
object SelectedAction : ActionItem(false, "SelectedAction")
