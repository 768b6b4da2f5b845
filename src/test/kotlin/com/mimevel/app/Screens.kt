package com.mimevel.app

import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.File
import ui.more.MoreFragment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLog
import org.robolectric.RuntimeEnvironment
import app.ui.binding.RegistrationBindingBase
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.BottomNavigationBinding
import app.registration.RegistrationFragment
import app.prefs.AppPrefs
import android.net.NetworkCapabilities
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.HomeFragment
import app.norronia.NorroNiaFragment
import app.quanonex.QuanoNexFragment
import app.ui.binding.ImageButtonListBinding
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import replacement.server.ReplacementServer

/** Waiting on the main looper (and its frames) while the app's background work runs, and reading what a screen shows. */
object Screens {
    /** Runs the main looper, frames included, with real waiting for the background work, until [done] or 20 s. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            if (looper.isIdle) {
                Thread.sleep(20)
                looper.idleFor(Duration.ofMillis(20))
            } else {
                looper.runOneTask()
            }
        }
        draw(what)
    }

    private var drawn = 0

    /**
     * With -Dmimevel.drawDir=DIR -Drobolectric.graphicsMode=NATIVE, the screen each wait ends on is drawn to
     * DIR/NNN-what.png: the activity and each dialog or sheet over it, side by side, as a user sees them.
     */
    fun draw(what: String) {
        val dir = System.getProperty("mimevel.drawDir") ?: return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // fragment transitions end
        val global = Class.forName("android.view.WindowManagerGlobal")
        @Suppress("UNCHECKED_CAST")
        val roots = (global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>).filter { it.isShown && it.width > 0 }
        if (roots.isEmpty()) return
        val bitmap = Bitmap.createBitmap(roots.sumOf { it.width + 8 }, roots.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.GRAY)
        roots.forEach { canvas.save(); it.draw(canvas); canvas.restore(); canvas.translate(it.width + 8f, 0f) }
        val name = String.format("%03d-%s.png", ++drawn, what.replace(Regex("[^A-Za-z0-9]+"), "-"))
        File(dir).apply { mkdirs() }.resolve(name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the shown TextViews under [view], from the top of the screen down, as drawn. */
    fun textsTopDown(view: View): List<String> {
        val shown = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) shown += v
            else if (v is ViewGroup && v.isShown) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return shown.sortedBy { IntArray(2).apply { it.getLocationOnScreen(this) }[1] }.map { it.text.toString() }
    }

    /** The study body of the home screen's HOME tab. */
    fun studyBody(activity: MainActivity): ImageButtonListBinding {
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        val tab = home.childFragmentManager.fragments.single { it is QuanoNexFragment } as QuanoNexFragment
        val body = tab.childFragmentManager.fragments.single { it is NorroNiaFragment } as NorroNiaFragment
        return body.getViewDataBinding() as ImageButtonListBinding
    }

    /** A returning user of class a-10, online, against a new replacement server (the test stops it). */
    fun startOnline(): ReplacementServer {
        // A late background write of the previous test may have rebuilt the prefs holder on its Application.
        AppPrefs.shared = null
        val server = ReplacementServer.start(18765)
        goOnline()
        AppPrefs.putString("classId", "a-10")
        return server
    }

    /** Empties the app's database, which outlives a test in this JVM. */
    fun emptyDatabase() {
        val db = com.mimevel.core.database.AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    /** The device is online: the app checks the network before it asks the server. */
    fun goOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /** The view that takes clicks for the shown text [text] (the text itself or the item holding it). */
    fun clickable(view: View, text: String): View? {
        if (view is TextView && view.isShown && view.text.toString() == text) {
            var target: View? = view
            while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
            return target
        }
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it), text) } }
    }

    private fun top(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * Signs in from the More tab with [number] (the code from the sign-in stand-in's log); ends on the home screen.
     * [onSession] gets the session's ID token as soon as it exists, before the app asks the server for the profile.
     */
    fun signIn(activity: MainActivity, number: String, onSession: ((String) -> Unit)? = null) {
        val tabs = ((top(activity) as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation
        tabs.selectedItemId = R.id.navMore
        val more = { (top(activity) as HomeFragment).childFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoreFragment }
        waitFor("the More tab") { (more()?.getViewDataBinding() as? ProfileDetailBinding)?.descriptionText?.hasOnClickListeners() == true }
        (more()!!.getViewDataBinding() as ProfileDetailBinding).descriptionText.performClick()
        enterCode(activity, number, onSession)
        waitFor("sign-in") { AppPrefs.isLoggedIn() && top(activity) is HomeFragment }
    }

    /** On the sign-in screen (shown or on its way): sends [number], types the one-time code and verifies it. */
    fun enterCode(activity: MainActivity, number: String, onSession: ((String) -> Unit)? = null) {
        waitFor("the sign-in screen") { ((top(activity) as? RegistrationFragment)?.getViewDataBinding() as? RegistrationBindingBase)?.otpLayout?.btnSend?.hasOnClickListeners() == true }
        val form = (top(activity) as RegistrationFragment).getViewDataBinding() as RegistrationBindingBase
        form.otpLayout.etPhoneNumber.setText(number)
        form.otpLayout.btnSend.performClick()
        val code = { ShadowLog.getLogsForTag("CognitoStandIn").lastOrNull { it.msg.contains(number) }?.msg?.substringAfterLast(": ")?.trim() }
        waitFor("the one-time code") { code() != null }
        val boxes = form.registrationLayout
        listOf(boxes.etFirst, boxes.etSecond, boxes.etThird, boxes.etFourth, boxes.etFifth, boxes.etSixth)
            .forEachIndexed { i, box -> box.setText(code()!![i].toString()) }
        boxes.btnVerify.performClick()
        if (onSession != null) {
            var token: String? = null
            // onSession runs inside the wait, before a drawing's idle lets the app ask for the profile.
            waitFor("the session") {
                Amplify.Auth.fetchAuthSession({ token = (it as AWSCognitoAuthSession).userPoolTokensResult.value?.idToken }, { })
                token?.let(onSession)
                token != null
            }
        }
    }
}
