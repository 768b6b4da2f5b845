/*
 * Each test starts the replacement server online, then a MainActivity, opens the More tab through
 * the bottom navigation and waits until its rows take clicks. The About row leads to a terms link
 * whose dialog web view must load the server's terms. The rate row opens a dialog where four
 * stars, a feedback choice and a comment post one entry to the server's uservoice list and raise a
 * toast. The share row opens a sheet whose two choices each start an intent carrying a link that
 * ends in "/share". Work is asynchronous, so each step waits for its visible result before going
 * on.
 */
package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.share.ShareAppBottomSheetFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.LegalTermsBinding
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.SignInFormBinding
import app.ui.binding.WebViewBindingImpl
import about.AboutFragment
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import dialog.AboutDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import rating.ui.RateAppDialogFragment
import replacement.server.ReplacementServer
import ui.more.MoreFragment

/** The More tab's about, rate and share rows as a returning user (class a-10) reaches them against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class MoreScreensTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The server starts before the activity, so requests made while the activity starts have a
        // server to reach.
        server = Screens.startOnline()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs after every test, failed ones too, so the next test gets a fresh server and an
     * unconfigured Amplify.
     */
    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * The fragment in the activity's main container; the `!!` throws when the container is empty.
     */
    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /** The More tab's fragment, once its rows take clicks. */
    private fun more(): MoreFragment {
        ((top() as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navMore
        // A lambda, so each call looks the fragment up again; the as? gives null until the tab's
        // fragment is in place.
        val more = { (top() as HomeFragment).childFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoreFragment }
        // The More tab counts as ready only once labelOne has a click listener, which shows the
        // rows are wired.
        waitFor("the More tab") { (more()?.getViewDataBinding() as? ProfileDetailBinding)?.labelOne?.hasOnClickListeners() == true }
        return more()!!
    }

    /** The view that takes clicks for the shown text [text] under [view]. */
    private fun rows() = more().getViewDataBinding() as ProfileDetailBinding

    @Test
    fun aboutShowsTheServersTermsInTheContentPage() {
        rows().labelOne.performClick()
        waitFor("the About screen") { ((top() as? AboutFragment)?.getViewDataBinding() as? LegalTermsBinding)?.termsText?.hasOnClickListeners() == true }
        val about = (top() as AboutFragment).getViewDataBinding() as LegalTermsBinding
        // Waits until the server's terms are saved in AppPrefs before tapping, so the content page
        // has the terms to show.
        waitFor("the terms from the server") { AppPrefs.getTermsResponse()?.tos != null }
        about.termsText.performClick()
        waitFor("the content page") { top() is AboutDialogFragment && (top() as AboutDialogFragment).view != null }
        // Robolectric's WebView shadow records loadDataWithBaseURL calls, so the loaded HTML can
        // be read without rendering it.
        val page = shadowOf(((top() as AboutDialogFragment).getViewDataBinding() as WebViewBindingImpl).webView)
        waitFor("the terms in the web view") { page.lastLoadDataWithBaseURL?.data?.contains("Terms of use") == true }
        val html = page.lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("Terms of use") && html.contains("personal study"))
    }

    @Test
    fun fourStarsWithACommentPostTheRatingToTheServerAndCloseTheDialog() {
        rows().textThree.performClick()
        // Looked up by tag in More's child manager. It turns null once the dialog is dismissed,
        // which the wait after the send relies on.
        val dialog = { more().childFragmentManager.findFragmentByTag("RateAppDialogFragment") as? RateAppDialogFragment }
        waitFor("the rating dialog") { (dialog()?.binding as? SignInFormBinding)?.fourthImage?.hasOnClickListeners() == true }
        val form = dialog()!!.binding as SignInFormBinding
        // Tapping the fourth star is what brings up the feedback choices checked next.
        form.fourthImage.performClick()
        waitFor("the feedback choices") { "Helpful solutions" in texts(form.e) }
        clickable(form.e, "Helpful solutions")!!.performClick()
        waitFor("the comment box") { form.passwordInput.isShown }
        form.passwordInput.setText("More practice papers, please.")
        form.actionButton.performClick()
        waitFor("the rating sent and the dialog closed") { dialog() == null }
        // The server thread writes this state, so it is read under its lock. single() fails unless
        // exactly one rating was posted.
        val posted = synchronized(server.state()) { server.state().uservoice.single() }
        assertEquals(listOf("4", "Helpful solutions", "More practice papers, please."),
            listOf(posted["rating"].asString, posted["feedbackText"].asString, posted["comment"].asString))
        waitFor("the rating's message") { ShadowToast.getTextOfLatestToast() == "Feedback sent successfully." }
    }

    @Test
    fun theShareSheetsChoicesSendTheAppLinkByMessageOrThroughTheChooser() {
        val sheet = { more().childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") as? ShareAppBottomSheetFragment }
        // nextStartedActivity takes the intent off Robolectric's queue, so each pass of the loop
        // sees only the intent its own choice started.
        val started = { var intent: Intent? = null; waitFor("a started share") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }; intent!! }
        for (choice in listOf("Send as a message", "Share using")) {
            // The sheet closes after each choice, so it is reopened from the share row on every
            // pass.
            rows().textFour.performClick()
            waitFor("the share sheet") { sheet()?.let { "Share the app" in texts(it.requireView()) } == true }
            clickable(sheet()!!.requireView(), choice)!!.performClick()
            val intent = started()
            if (choice == "Share using") {
                // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the link is
                // read from that inner intent.
                assertEquals(Intent.ACTION_CHOOSER, intent.action)
                val share = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals(Intent.ACTION_SEND, share.action)
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share"))
            } else {
                // The message choice uses ACTION_SENDTO with "smsto:" data and puts the text in
                // the sms_body extra.
                assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:"), listOf(intent.action, intent.dataString))
                assertTrue(intent.getStringExtra("sms_body")!!.endsWith("/share"))
            }
            // The sheet must be gone before the next pass taps the share row again.
            waitFor("the sheet closed") { sheet() == null }
        }
    }
}
