package com.mimevel.app

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The host's part of the device, for the tests and the start command alike: a device has an
 * ANDROID_ID, Robolectric's has none, and the app's analytics set-up reads it as the Application
 * starts. Robolectric runs this plugin (named in META-INF/services) before it creates each test's
 * Application; the id is put the way Robolectric keeps settings, Settings.Secure.putString.
 */
class DeviceIdPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    companion object {
        const val DEVICE_ID = "robolectric-device-1"
    }
}
