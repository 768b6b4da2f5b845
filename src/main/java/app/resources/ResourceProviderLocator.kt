package app.resources

import android.content.Context
import app.database.migration.ResourceProvider

/**
 * Builds the ResourceProvider a screen hands to its view-model factory, from the context the
 * screen supplies (the application context, so the provider does not hold the screen).
 */
object ResourceProviderLocator {
    fun get(context: () -> Context): ResourceProvider = ResourceProvider(context().applicationContext)
}
