package com.mimevel.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.registration.RegistrationFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.RegistrationBindingBase
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer
import ui.more.MoreFragment

/**
 * Sign-in by phone number and one-time code as a user reaches it: the More tab's sign-in row opens
 * RegistrationFragment, the number is typed and sent, the code the Cognito stand-in logs (tag
 * CognitoStandIn) is typed into the six boxes, and the user is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        ShadowLog.clear()
        // AppPrefs keeps its SharedPreferences holder in a static: drop the previous test's one.
        AppPrefs.shared = null
        // Robolectric's active network lacks NET_CAPABILITY_INTERNET (see DataLayerTest).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        server = ReplacementServer.start(18765)
        AppPrefs.putString("classId", "a-10")
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
            idle()
        }
    }

    /** Launches MainActivity, goes to the More tab and taps its sign-in row. */
    private fun openRegistration(): Pair<MainActivity, RegistrationFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        (home.getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navMore
        idle()
        val more = home.childFragmentManager.findFragmentById(R.id.fragmentContainer) as MoreFragment
        (more.getViewDataBinding() as ProfileDetailBinding).descriptionText.performClick()
        idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.container)
        return activity to (screen as RegistrationFragment)
    }

    private fun codeFor(phone: String): String? = ShadowLog.getLogsForTag("CognitoStandIn")
        .lastOrNull { it.msg.contains(phone) }?.msg?.substringAfterLast(": ")?.trim()

    private fun typeCode(screen: RegistrationFragment, code: String) {
        val form = (screen.getViewDataBinding() as RegistrationBindingBase).registrationLayout
        listOf(form.etFirst, form.etSecond, form.etThird, form.etFourth, form.etFifth, form.etSixth)
            .forEachIndexed { i, box -> box.setText(code[i].toString()) }
        form.btnVerify.performClick()
    }

    private fun sendPhone(screen: RegistrationFragment, number: String) {
        val phoneForm = (screen.getViewDataBinding() as RegistrationBindingBase).otpLayout
        phoneForm.etPhoneNumber.setText(number)
        phoneForm.btnSend.performClick()
        idle()
    }

    @Test
    fun newNumberSignsUpGetsCodeAndIsSignedIn() {
        val (_, screen) = openRegistration()
        sendPhone(screen, "9876543210")
        waitFor("the one-time code") { codeFor("+919876543210") != null }
        typeCode(screen, codeFor("+919876543210")!!)
        waitFor("sign-in") { AppPrefs.isLoggedIn() }
        assertTrue(AppPrefs.isLoggedIn())
    }
}
