/*
 * Drives the app's jobs that have no screen of their own through their Android entry points,
 * against the replacement server that each test starts and stops. A new messaging token is handed
 * straight to the created service, and view links go to MainActivity as ACTION_VIEW intents; each
 * test then polls with waitFor until the fragment in R.id.container shows the expected text. The
 * ads and permission tests instead switch remote config or notifications on the platform first and
 * then read logs, toasts and dialogs. A few tests hold the server's state lock to stall its
 * answers.
 */
package com.mimevel.app

import S5.PracticeTestListFragment
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.app.NotificationManager
import app.prefs.AppPrefs
import app.chapter.ChapterListFragment
import app.question.ui2.QuestionMainFragment
import app.study.detail.StudyDetailFragment
import app.question.observer.QuestionListFragment
import app.ui.binding.QuestionSolutionsBinding
import androidx.databinding.DataBindingUtil
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.app.application.service.MimeVelMessagingService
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.mimevel.core.utility.KbFirebaseRemoteConfig
import replacement.server.ReplacementServer

/**
 * The jobs without a screen of their own, from their Android entry points: the messaging service's
 * new token, links the app is opened with (a question, a study list, a practice test), and the notification permission's denial.
 */
@RunWith(RobolectricTestRunner::class)
class NonScreenJobsTest {
    private lateinit var server: ReplacementServer

    @Before
    fun setUp() {
        // Screens.startOnline gives back the running server, which tearDown stops after every test
        // so the next test starts a fresh one.
        server = Screens.startOnline()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * Each call builds a new MainActivity whose launch intent carries the link. setup() runs it
     * through create, start and resume, so by the time it returns the activity has already begun
     * handling the link. Earlier activities from the same test are left as they are.
     */
    private fun open(link: String): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()

    /**
     * The fragment now in the activity's main container; the !! fails the test if the container is
     * empty.
     */
    private fun MainActivity.top() = supportFragmentManager.findFragmentById(R.id.container)!!

    @Test
    fun aNewMessagingTokenIsStored() {
        // The service is only created, not started; onNewToken is called on it directly, so the
        // stored "fcm_token" preference must be written within that call or work it starts.
        Robolectric.buildService(MimeVelMessagingService::class.java).create().get().onNewToken("token-7")
        assertEquals("token-7", AppPrefs.getString("fcm_token"))
    }

    @Test
    fun aQuestionLinkOpensThatQuestion() {
        // The question's id is the part after "--q-" at the end of the path; the words before it
        // are not needed to find the question.
        val activity = open("https://studysite.example/question/chemical-symbol-of-sodium--q-a10sc-111")
        waitFor("the linked question") {
            (activity.top() as? QuestionMainFragment)?.view?.let { "What is the chemical symbol of Sodium?" in texts(it) } == true
        }
        // A question's share link names its book and chapter: the chapter (not stored yet) opens at that question.
        val linked = open("https://studysite.example/question/what-is-50-of-320--q-a10ma-212?keybook=bk-a-10-maths-2&module=ch-a-10-maths-2-1")
        waitFor("the linked chapter's question") {
            (linked.top() as? QuestionMainFragment)?.view?.let { "What is 50% of 320?" in texts(it) } == true
        }
    }

    @Test
    fun aTextbookLinkOpensItsChaptersBeforeTheBooksAreStoredAndASolutionsLinkItsChapter() {
        // With the database emptied, the book in the link is not stored locally, so its chapters
        // must come from the server.
        Screens.emptyDatabase()
        val activity = open("https://studysite.example/learn/mathematics-textbook-class-10/content")
        waitFor("the linked book's chapters") { (activity.top() as? ChapterListFragment)?.view?.let { "Multiplication" in texts(it) } == true }
        val linked = open("https://studysite.example/learn/mathematics-textbook-class-10/solutions/linear-equations-ii/x")
        waitFor("the linked chapter's question") { (linked.top() as? QuestionMainFragment)?.view?.let { "Solve 5x + 7 = 32." in texts(it) } == true }
        // Back shows the book's chapters (the chapter doesn't open again), and Back again the home screen.
        linked.onBackPressedDispatcher.onBackPressed()
        waitFor("the book's chapters") { (linked.top() as? ChapterListFragment)?.view?.let { "Linear Equations II" in texts(it) } == true }
        linked.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen") { linked.top() is app.home.HomeFragment }
    }

    @Test
    fun aModuleLinkToAnUnknownChapterLeavesNoLoadingDialog() {
        // singleOrNull gives null when no ProgressDialog or more than one has been shown, so the
        // checks below see only a single loading dialog.
        val loading = { ShadowDialog.getShownDialogs().filterIsInstance<android.app.ProgressDialog>().singleOrNull() }
        // The server answers nothing while the test holds its state, so the loading dialog shows before the lookup fails.
        val activity = synchronized(server.state()) {
            // The link is opened and the dialog awaited inside the lock. Leaving the block
            // releases the server, which lets the unknown module's lookup fail.
            open("https://studysite.example/question/x--q-a10ma-111?module=ch-nope-9").also { waitFor("the loading dialog") { loading()?.isShowing == true } }
        }
        // The !! makes the test fail if the dialog is no longer among the shown dialogs, rather
        // than passing because there is no dialog.
        waitFor("the loading dialog closed") { !loading()!!.isShowing }
        assertTrue(activity.top() is app.home.HomeFragment)
    }

    @Test
    fun aStudyListLinkOpensThatListAndAListsQuestionLinkOpensItsQuestion() {
        val activity = open("https://studyapp.example/studylist/sl-a-10-1")
        // Opening the list by its id alone is checked first; the next link names the same list id
        // as a query parameter.
        waitFor("the linked list") { (activity.top() as? StudyDetailFragment)?.view?.let { "Must-do questions" in texts(it) } == true }
        val question = "True or false: the answer to \"What is the square of 32?\" is 1534."
        val linked = open("https://studyapp.example/question/square-of-32--q-a10ma-225?studylist=sl-a-10-1")
        waitFor("the list's question") { (linked.top() as? QuestionMainFragment)?.view?.let { question in texts(it) } == true }
        // The question opens within its list (flow 4), over the list's screen; its share offers a link of the same form.
        assertEquals(listOf(4, "sl-a-10-1"), linked.top().requireArguments().let { listOf(it.getInt("BUNDLE_FLOW_TYPE"), it.getString("BUNDLE_STUDY_LIST_ID")) })
        val list = (linked.top() as QuestionMainFragment).childFragmentManager.fragments.single { it is QuestionListFragment } as QuestionListFragment
        // The share button of the first row in the question list is pressed through that row's
        // data binding.
        DataBindingUtil.getBinding<QuestionSolutionsBinding>(list.viewDataBinding.listView.getChildAt(0))!!.shareButton.performClick()
        waitFor("the share sheet") { list.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") != null }
        val sheet = list.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") as androidx.fragment.app.DialogFragment
        val message = sheet.requireArguments().getString("BUNDLE_MESSAGE")!!
        // The question's words in the share link may differ from the ones in the opened link; only
        // the id "--q-a10ma-225" and the list parameter must match.
        assertTrue(message, Regex("https://studyapp.example/question/[a-z0-9-]+--q-a10ma-225\\?studylist=sl-a-10-1").containsMatchIn(message))
        sheet.dismiss()
        linked.onBackPressedDispatcher.onBackPressed()
        waitFor("the list under it") { (linked.top() as? StudyDetailFragment)?.view?.let { "Must-do questions" in texts(it) } == true }
        // A list's question link that names no question opens the list.
        val bare = open("https://studyapp.example/question?studylist=sl-a-10-1")
        // The path has no slug and no question id, only the studylist parameter.
        waitFor("the list of the bare link") { (bare.top() as? StudyDetailFragment)?.view?.let { "Must-do questions" in texts(it) } == true }
    }

    @Test
    fun aPracticeLinkOpensThePracticeTabAtItsBookAndTest() {
        // The link a test's share offers: its book's id and its slug.
        val activity = open("https://studyapp.example/practice/pb-a-10-1/maths-practice-papers-practice-test-2")
        // The book's tests open and its test is chosen: signed out, that asks to sign in; back is the book's tests.
        waitFor("the sign-in") { activity.top() is app.registration.RegistrationFragment }
        // Back from sign-in must land on the book's test list, which shows that the list was
        // opened under the test.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the linked book") { (activity.top() as? PracticeTestListFragment)?.view?.let { "Practice Test 2" in texts(it) } == true }
    }

    @Test
    fun withAdsOnTheThirdNextPressLoadsAnInterstitialWhichTheAdsStandInDoesNotFill() {
        val config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        // The ads are switched on only through the config's defaults: the JSON enables ads and
        // sets nextPressCountDenominator to 3.
        val enabled = config.setDefaultsAsync(mapOf("ad_config" to "{\"isEnabled\":true,\"nextPressCountDenominator\":3}"))
        // Both the defaults task and the app's own parsed ad config are awaited, so the activity
        // below is created with ads already on.
        waitFor("the ads switched on") { enabled.isComplete && KbFirebaseRemoteConfig.getAdConfigData().isEnabled }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The question viewer's Next presses, as it counts them.
        for (count in 1..3) AppPrefs.editor().putInt("NEXT_PRESS_COUNT", count).apply()
        waitFor("the failed load") { ShadowLog.getLogsForTag("AnalyticsHelper").any { it.msg.startsWith("InterstitialAdFailed") } }
        // After the failed load no interstitial is held and adRequested is back to false.
        assertEquals(null, activity.interstitialAd)
        assertEquals(false, activity.adRequested)
    }

    @Test
    fun aDeniedNotificationPermissionShowsTheCodesMessage() {
        val application = RuntimeEnvironment.getApplication() as Application
        // Turning notifications off on the shadow NotificationManager makes the new activity ask
        // for POST_NOTIFICATIONS when it starts.
        shadowOf(application.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the permission request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains("android.permission.POST_NOTIFICATIONS"))
        // -1 is PackageManager.PERMISSION_DENIED, given for the requested permissions in the same
        // call.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        waitFor("the denial's dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("Permission needed", "The app needs this permission to continue. Please allow it.")))
        // "Try again" opens the app's settings; back from them still without the permission, the code's message shows.
        Screens.clickable(dialog.window!!.decorView, "Try again")!!.performClick()
        var settings: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitFor("the app's settings") {
            // nextStartedActivityForResult takes each started intent off the queue, so once the
            // settings intent is found it is kept across later polls instead of being looked up
            // again.
            settings = settings ?: shadowOf(activity).nextStartedActivityForResult?.takeIf { it.intent.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
            settings != null
        }
        // Coming back from settings with RESULT_CANCELED while notifications are still off is what
        // leads to the toast awaited below.
        shadowOf(activity).receiveResult(settings!!.intent, android.app.Activity.RESULT_CANCELED, null)
        waitFor("the code's message") { ShadowToast.getTextOfLatestToast() == "Allow notifications in Settings to get updates." }
    }
}
