package com.mimevel.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.app.Activity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import app.prefs.AppPrefs
import replacement.server.ReplacementServer
import java.io.File

/**
 * The README's start command (`mvn -B -q test -Dtest=StartProgram`; not part of the test suite):
 * starts the replacement server on the port that res/raw/amplifyconfiguration.json and
 * settings.xml name, launches the manifest's launcher activity in Robolectric, runs the main
 * looper until the screen settles, prints the visible texts and writes target/start-screen.png.
 * With -Dmimevel.classId=<class id> it starts as a user who already chose that class. The device
 * has an ANDROID_ID, as a device has (DeviceIdPlugin puts it before the Application starts).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @After
    fun tearDown() = AmplifyReset.reset()

    @Test
    fun start() {
        val server = ReplacementServer.start(18765)
        try {
            val application = RuntimeEnvironment.getApplication()
            System.getProperty("mimevel.classId")?.let { AppPrefs.putString("classId", it) }
            // Robolectric's active network lacks the internet capability that a connected device has.
            val connectivity = application.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.packageName)
            val name = application.packageManager.queryIntentActivities(launch, 0).single().activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(name) as Class<Activity>
            val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
            settle()
            val root = activity.window.decorView
            println("Screen of $name:")
            texts(root).forEach { println("  $it") }
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start-screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote ${png.absolutePath}")
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper (and the background work it waits on) until nothing is left to run. */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(50) {
            Thread.sleep(100)
            looper.idle()
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
