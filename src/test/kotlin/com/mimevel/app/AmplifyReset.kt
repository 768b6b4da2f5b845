package com.mimevel.app

import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.amplifyframework.util.UserAgent
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Amplify is a JVM-wide singleton that Robolectric keeps between tests: this puts it back to
 * "not configured, no plugins", so that the next test's Application can configure it again.
 */
object AmplifyReset {
    fun reset() {
        // AppPrefs holds the first Application's SharedPreferences; each test has a new Application.
        app.prefs.AppPrefs.shared = null
        UserAgent.reset()
        Amplify::class.java.getDeclaredField("CONFIGURATION_LOCK").apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        val stateField = Category::class.java.getDeclaredField("state").apply { isAccessible = true }
        val resultField = Category::class.java.getDeclaredField("categoryInitializationResult")
            .apply { isAccessible = true }
        val pluginsField = Category::class.java.getDeclaredField("plugins").apply { isAccessible = true }
        val notConfigured = Class.forName("com.amplifyframework.core.category.Category\$State")
            .enumConstants!!.first { (it as Enum<*>).name == "NOT_CONFIGURED" }
        for (category in Amplify.getCategoriesMap().values) {
            @Suppress("UNCHECKED_CAST")
            (stateField.get(category) as AtomicReference<Any?>).set(notConfigured)
            (resultField.get(category) as AtomicReference<*>).set(null)
            (pluginsField.get(category) as MutableMap<*, *>).clear()
        }
    }
}
