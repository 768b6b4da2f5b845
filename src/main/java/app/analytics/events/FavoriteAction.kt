package app.analytics.events

/**
 * A More-screen menu action.
 */
object FavoriteAction : ActionItem(false, "FavoriteAction")
