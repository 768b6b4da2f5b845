/*
 * Drives sign-in by phone number through MainActivity under Robolectric. Each test gets a new
 * replacement server from Screens.startOnline, which tearDown stops. The helpers follow the order
 * a user acts in: openRegistration reaches RegistrationFragment from the More tab, sendPhone
 * submits the number, codeFor reads the one-time code back out of the CognitoStandIn log, and
 * typeCode enters it and taps verify. The idle helper runs only main-looper work, while waitFor
 * also sleeps in real time so background work can finish. The log is cleared before each test, so
 * codeFor sees only that test's codes.
 */
package com.mimevel.app

import android.os.Looper
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.registration.RegistrationFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.RegistrationBindingBase
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import app.logout.LogoutDialogFragment
import app.ui.binding.ButtonBinding
import app.ui.binding.ButtonPairBinding
import com.amplifyframework.core.Amplify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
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
        server = Screens.startOnline()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * Runs only what is already queued on the paused main looper and does not wait for background
     * threads, so a result that comes from another thread needs waitFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls [condition] for up to 10 s. Each round sleeps 50 ms of real time so background threads
     * can move, then runs the main-looper tasks they posted. Past the deadline, check throws
     * IllegalStateException naming [what]. Unlike Screens.waitFor, it draws nothing.
     */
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
        // Each idle after an action lets the posted fragment transactions commit before the next
        // lookup; without it, the casts below would meet the previous fragment or null.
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

    /**
     * Takes the latest log line naming [phone] and keeps what follows its last ": ". A line ending
     * "+919876543211: 123456" gives "123456", and the result stays null until such a line exists.
     */
    private fun codeFor(phone: String): String? = ShadowLog.getLogsForTag("CognitoStandIn")
        .lastOrNull { it.msg.contains(phone) }?.msg?.substringAfterLast(": ")?.trim()

    private fun typeCode(screen: RegistrationFragment, code: String) {
        val form = (screen.getViewDataBinding() as RegistrationBindingBase).registrationLayout
        // Box i gets character i of [code], so a code shorter than six characters throws before
        // verify is tapped.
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

    private fun signUpAndSignIn(activity: MainActivity, screen: RegistrationFragment, number: String) {
        sendPhone(screen, number)
        // The number is typed bare, but its code is looked up under "+91" followed by the number.
        waitFor("the one-time code") { codeFor("+91$number") != null }
        typeCode(screen, codeFor("+91$number")!!)
        // Done only when the pref says logged in and the container holds HomeFragment again.
        waitFor("sign-in") { AppPrefs.isLoggedIn() && activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment }
    }

    private fun moreTab(activity: MainActivity): MoreFragment {
        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        (home.getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navMore
        idle()
        return home.childFragmentManager.findFragmentById(R.id.fragmentContainer) as MoreFragment
    }

    @Test
    fun newNumberSignsUpGetsCodeAndIsSignedIn() {
        val (activity, screen) = openRegistration()
        // The field under the number asks for an email, which the form checks as one.
        fun fields(view: View): List<TextInputLayout> = (view as? TextInputLayout)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { fields(group.getChildAt(it)) } } ?: emptyList()
        // single fails unless exactly one TextInputLayout under the screen has the hint "Email".
        fields(screen.requireView()).single { it.hint == "Email" }.editText!!.setText("meera@example.com")
        signUpAndSignIn(activity, screen, "9876543210")
        assertEquals("+919876543210", AppPrefs.getString("phone"))
        // RESULT_KEY_LOGIN reached the More tab: the profile was fetched from the server, the
        // log-out row shows.
        waitFor("the profile") { !AppPrefs.shared!!.source!!.getBoolean("IS_UPDATE_PROFILE_PENDING", true) }
        assertEquals(View.VISIBLE, (moreTab(activity).getViewDataBinding() as ProfileDetailBinding).labelTwo.visibility)
    }

    @Test
    fun emptyNumberAndWrongCodeShowTheirErrorsAndTheRightCodeSignsIn() {
        val (activity, screen) = openRegistration()
        sendPhone(screen, "")
        val phoneForm = (screen.getViewDataBinding() as RegistrationBindingBase).otpLayout
        assertEquals("Phone number is required", phoneForm.phoneLayout.error)
        // Any logged line containing "+91" would match here, so null means no code was logged
        // after the empty number.
        assertNull(codeFor("+91"))

        sendPhone(screen, "9876543211")
        waitFor("the one-time code") { codeFor("+919876543211") != null }
        // Types a code that is sure to be wrong: a real code of 111111 gets 222222, and any other
        // real code gets 111111.
        typeCode(screen, if (codeFor("+919876543211") == "111111") "222222" else "111111")
        waitFor("the code's error") { screen.viewModel.phoneValidator.title.get() != null }
        assertEquals("Enter the code", screen.viewModel.phoneValidator.title.get())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(AppPrefs.isLoggedIn())
        // The dialog's Okay closes it; the right code then signs in with no dialog left over the home screen.
        val dialog = ShadowDialog.getLatestDialog()
        // clickable walks up from the "Okay" text to its first ancestor with a click listener,
        // which is then clicked.
        Screens.clickable(dialog.window!!.decorView, "Okay")!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        typeCode(screen, codeFor("+919876543211")!!)
        waitFor("sign-in") { AppPrefs.isLoggedIn() && activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun logOutEndsTheSessionThenTheKnownNumberSignsInAgain() {
        val (activity, screen) = openRegistration()
        signUpAndSignIn(activity, screen, "9876543212")
        val more = moreTab(activity)
        (more.getViewDataBinding() as ProfileDetailBinding).labelTwo.performClick()
        idle()
        val dialog = more.childFragmentManager.findFragmentByTag("LogoutDialogFragment") as LogoutDialogFragment
        (dialog.getViewDataBinding() as ButtonPairBinding).cancelButton.performClick()
        waitFor("log-out") { !AppPrefs.isLoggedIn() }
        assertEquals("", AppPrefs.getString("phone"))
        var signedIn = true
        // signedIn starts true, so the assertion also fails if the callback has not run by the
        // next line.
        Amplify.Auth.fetchAuthSession({ signedIn = it.isSignedIn }, { throw it })
        assertFalse(signedIn)

        // The same number again: sign-up finds the account and offers to sign in with it.
        (more.getViewDataBinding() as ProfileDetailBinding).descriptionText.performClick()
        idle()
        val again = activity.supportFragmentManager.findFragmentById(R.id.container) as RegistrationFragment
        // Without clearing, codeFor would find the first sign-in's code for this same number at
        // once, and the wait below would pass before the new code is logged.
        ShadowLog.clear()
        sendPhone(again, "9876543212")
        // The code is awaited only after the dialog's primary button is tapped, since that tap is
        // what goes on to sign in.
        waitFor("the account-exists dialog") { again.genericDialog?.isShowing == true }
        (again.genericDialog!!.binding as ButtonBinding).primaryButton.performClick()
        idle()
        waitFor("the one-time code") { codeFor("+919876543212") != null }
        typeCode(again, codeFor("+919876543212")!!)
        waitFor("sign-in") { AppPrefs.isLoggedIn() }
    }
}
