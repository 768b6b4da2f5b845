package com.mimevel.app

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.amplifyframework.core.Amplify
import com.mimevel.app.application.MimeVelApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import startup.AppStartupHelper

/**
 * The program's start, as Android does it: the manifest's Application runs its onCreate (and its
 * analytics set-up) to the end, the manifest names MainActivity as the launcher, and MainActivity
 * shows activity_main's frame.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    @After
    fun tearDown() = AmplifyReset.reset()

    @Test
    fun applicationStartsAndLauncherIsMainActivity() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is MimeVelApplication)
        assertTrue(AppStartupHelper.isSetUp)
        // The Application logs this only after Amplify.configure returned without an exception.
        assertTrue(ShadowLog.getLogsForTag("MyAmplifyApp").any { it.msg == "Initialized Amplify" })
        assertNotNull(Amplify.Auth.getPlugin("awsCognitoAuthPlugin"))
        assertNotNull(Amplify.API.getPlugin("awsAPIPlugin"))
        // The analytics set-up (a thread the Application starts) runs to its end: signed out, the
        // crash reporter knows the user by the device's id.
        fun member(owner: Any, name: String): Any = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val userId = { (member(member(member(FirebaseCrashlytics.getInstance(), "core"), "controller"), "userMetadata") as UserMetadata).userId }
        Screens.waitFor("the crash reporter's user id") { userId() == DeviceIdPlugin.DEVICE_ID }

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(application.packageName)
        val launcher = application.packageManager.queryIntentActivities(launch, 0).single()
        assertEquals(
            "com.mimevel.app.activity.presentation.ui.view.MainActivity", launcher.activityInfo.name
        )

        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.activityInfo.name) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val frame = activity.findViewById<ViewGroup>(R.id.container)
        assertTrue(frame.isShown)
        assertTrue(content.getChildAt(0) === frame)
    }
}
