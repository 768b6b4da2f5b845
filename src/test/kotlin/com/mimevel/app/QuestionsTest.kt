/*
 * Drives the question viewer end to end: each test builds MainActivity against a freshly started
 * server and reaches QuestionMainFragment in one of three ways, from Maths TB's first chapter,
 * from the trending lists, or by navigating to it directly. The tests then check rows, likes,
 * bookmarks, pictures, ads, sharing and reports. openFirstChapter is the usual way in, and
 * openTrueFalseQuestion builds on it by stepping Next through fixed question texts, so both depend
 * on the order in which the server returns questions. Server checks read its likes, bookmarks and
 * bug reports inside synchronized(server.state()); database checks run their query on a separate
 * thread and join it before returning.
 */
package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.chapter.ChapterListFragment
import app.home.HomeFragment
import app.navigation.FragmentNavigator
import app.prefs.AppPrefs
import app.question.observer.QuestionListFragment
import app.question.ui.GoToQuestionFragment
import app.question.ui2.QuestionMainFragment
import app.registration.RegistrationFragment
import app.ui.binding.BottomNavigationBinding
import app.report.ReportIssueFragment
import app.ui.binding.CheckboxFormBindingBase
import app.ui.binding.DetailBinding2
import app.ui.binding.QuestionSolutionsBinding
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.RegistrationBindingBase
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import image.viewer.ImageViewerFragment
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import replacement.server.ReplacementServer
import startup.AppStartupHelper
import app.ui.binding.RecyclerBinding3
import trending.TrendingFragment
import ui.more.MoreFragment

/**
 * The question viewer as a returning user (class a-10) reaches it against the replacement server:
 * Maths TB, its first chapter, then the viewer's bottom navigation.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionsTest {
    /**
     * Internal, so code in the same module can reach the server of a running test.
     */
    internal lateinit var server: ReplacementServer
    internal lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Started before the activity is built, so the requests made during the activity's setup()
        // have a server to reach.
        server = Screens.startOnline()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // JUnit runs this after each test even on failure, so the next test starts with its own
        // server and with Amplify reset.
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * The fragment in R.id.container. The !! throws if the container is empty.
     */
    internal fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!


    /**
     * The !! fails the test when the top screen has no view with this text.
     */
    private fun tap(text: String) = clickable(top().requireView(), text)!!.performClick()

    /** The shown picture of a question row (a row of its image list). */
    private fun picture(view: View): ImageView? =
        if (view is ImageView && view.isShown && view.parent is RecyclerView) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { picture(group.getChildAt(it)) } }

    /** Signs in from the More tab with [number] (the code from the sign-in stand-in's log) and returns to the Home tab. */
    internal fun signIn(number: String) {
        // After the sign-in, the Home tab is selected again so that the chapter can be opened from
        // the study screen.
        Screens.signIn(activity, number)
        ((top() as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navHome
        // Screens.studyBody throws until the study screen exists, so a successful runCatching
        // shows the Home tab is ready.
        waitFor("the Home tab") { runCatching { Screens.studyBody(activity) }.isSuccess }
    }

    /** The viewer's first question row (the MCQ row, item_mcq_question_list). */
    internal fun firstRow(): DetailBinding2 {
        // single() throws unless exactly one QuestionListFragment is among the viewer's child
        // fragments.
        val list = (top() as QuestionMainFragment).childFragmentManager.fragments.single { it is QuestionListFragment }
        // Child 0 is the first row the RecyclerView has laid out. The !! fails if that view has no
        // data binding.
        return DataBindingUtil.getBinding((list as QuestionListFragment).viewDataBinding.listView.getChildAt(0))!!
    }

    /** Opens the first chapter and goes Next to its true-false question (item_question_list); returns the viewer's list. */
    private fun openTrueFalseQuestion(): QuestionListFragment {
        // The steps below move from the chapter's first question, which openFirstChapter has
        // already waited for.
        openFirstChapter()
        // Exercise 1.1's other questions, then Exercise 1.2.
        for (question in listOf("What is 23 × 9?", "What is 11 × 14?", "What is 14 × 4?",
                "True or false: the answer to \"What is 24 × 17?\" is 408.")) {
            // Each Next is followed by a wait for the expected text, so the taps never outrun the
            // viewer.
            tap("Next")
            waitFor(question) { question in texts(top().requireView()) }
        }
        // The list fragment is returned, so callers can bind to its first row, which is the
        // true-false question.
        return (top() as QuestionMainFragment).childFragmentManager.fragments.single { it is QuestionListFragment } as QuestionListFragment
    }

    /** The id of the app's stored bookmark of [questionId] (the bookMark table), read off the main thread. */
    private fun storedBookmarkId(questionId: String): String? {
        // Written by the thread and read only after join(), which makes the write visible here.
        var id: String? = null
        // The query runs off the main thread, as the doc comment above requires.
        Thread {
            AppStartupHelper.getDatabase(activity).openHelper.readableDatabase
                .query("SELECT id FROM bookMark WHERE questionId = ?", arrayOf(questionId)).use { if (it.moveToFirst()) id = it.getString(0) }
        }.apply { start(); join() }
        // Null when the bookMark table has no row for the question.
        return id
    }

    /** Opens the first chapter of Maths TB: the viewer with the chapter's first question. */
    internal fun openFirstChapter() {
        // Throws if the study screen is not built, so this needs the Home tab to be open.
        val study = Screens.studyBody(activity)
        waitFor("the textbooks") { texts(study.firstList).contains("Maths TB") }
        clickable(study.firstList, "Maths TB")!!.performClick()
        // "01" is the chapter number; waiting for it means the list is bound before
        // "Multiplication" is tapped.
        waitFor("the chapter list") { top() is ChapterListFragment && "01" in texts(top().requireView()) }
        tap("Multiplication")
        // The viewer counts as open only once the first question's text is shown.
        waitFor("the first question") { top() is QuestionMainFragment && "What is 11 × 17?" in texts(top().requireView()) }
    }

    @Test
    fun chapterOpensTheViewerWithTheQuestionAndItsSolutionThenNextShowsTheSecond() {
        openFirstChapter()
        // The choices, with the right one (b, 187) ticked as the solution gives it.
        val shown = texts(top().requireView())
        // The eight texts after the question are letter, choice, letter, choice. The right choice
        // is expected as "187 " with a trailing space, unlike the others.
        assertEquals(listOf("a.", "169", "b.", "187 ", "c.", "277", "d.", "160"),
            shown.subList(shown.indexOf("What is 11 × 17?") + 1, shown.indexOf("What is 11 × 17?") + 9))
        // Next moves to the exercise's second question.
        tap("Next")
        waitFor("the second question") { "What is 23 × 9?" in texts(top().requireView()) }
    }

    @Test
    fun goToQuestionNumberThreeShowsTheThirdQuestion() {
        openFirstChapter()
        // The first "Questions" tap opens GoToQuestionFragment; the wait requires its view model
        // to hold the current question.
        tap("Questions")
        waitFor("go to question with the current exercise") { (top() as? GoToQuestionFragment)?.viewModel?.currentQuestion != null }
        // The question tab lists the numbers of the exercise; 3 then Go.
        tap("Questions")
        // Under the heading of the exercise picked (the first).
        waitFor("the question numbers") { texts(top().requireView()).count { it == "Exercise 1.1" } == 2 }
        // Picking 3 sets selectedQuestion's count to 2, one less than the number shown.
        tap("3")
        waitFor("the pick") { (top() as GoToQuestionFragment).viewModel.selectedQuestion?.count == 2 }
        // Go closes the picker and opens the viewer at the picked question.
        tap("Go")
        waitFor("the third question") { top() is QuestionMainFragment && "What is 11 × 14?" in texts(top().requireView()) }
    }

    @Test
    fun signedInLikeRaisesTheServersCountAndASecondTapTakesItBack() {
        // Another user already likes the question, so the count starts at 1 and the signed-in like
        // raises it to 2.
        synchronized(server.state()) { server.state().likes["another-user"] = mutableSetOf("question:q-a10ma-111") }
        signIn("9876543230")
        openFirstChapter()
        val row = firstRow()
        // The like button's colour (the middle of its art): liked and not liked look different.
        val colour = { (row.backButton.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) } }
        // The like count must come from the server before the unliked colour is sampled; sampling
        // earlier could catch an unbound button.
        waitFor("the server's like count") { row.summaryText.text.toString() == "1 like" }
        // This is the baseline. The checks below compare against it rather than against a fixed
        // colour.
        val notLiked = colour()
        // Tapping the count text toggles the like.
        row.summaryText.performClick()
        waitFor("the raised count and the liked button") { row.summaryText.text.toString() == "2 likes" && colour() != notLiked }
        // Counts users whose like set contains the question, which is 2 after the like.
        synchronized(server.state()) { assertEquals(2, server.state().likes.values.count { "question:q-a10ma-111" in it }) }
        row.summaryText.performClick()
        // The second tap restores both the count and the baseline colour.
        waitFor("the like taken back") { row.summaryText.text.toString() == "1 like" && colour() == notLiked }
        // After the like is taken back, only the other user's like is left.
        synchronized(server.state()) { assertEquals(1, server.state().likes.values.count { "question:q-a10ma-111" in it }) }
    }

    @Test
    fun bookmarkingAQuestionStoresItOnTheServerAndInTheDatabaseAndASecondTapRemovesIt() {
        // Preloads the same like, so that the wait below has a known count to look for.
        synchronized(server.state()) { server.state().likes["another-user"] = mutableSetOf("question:q-a10ma-111") }
        signIn("9876543231")
        openFirstChapter()
        // The row's traits (a like, and no bookmark yet) have arrived before the tap.
        waitFor("the question's traits") { firstRow().summaryText.text.toString() == "1 like" }
        // The footer text's icon adds the bookmark.
        firstRow().footerText.performClick()
        val onServer = {
            synchronized(server.state()) { server.state().bookmarks.values.flatten().firstOrNull { it["question"].asString == "q-a10ma-111" } }
        }
        waitFor("the server's bookmark") { onServer() != null }
        waitFor("the stored bookmark") { storedBookmarkId("q-a10ma-111") != null }
        // The id stored in the database is the one the server gave the bookmark.
        assertEquals(onServer()!!["id"].asString, storedBookmarkId("q-a10ma-111"))
        waitFor("the bookmark's message and filled icon") {
            // compoundDrawablesRelative[0] is the start drawable, which holds the bookmark icon.
            ShadowToast.getTextOfLatestToast() == "Added to your bookmarks" && bookmarked(firstRow().footerText.compoundDrawablesRelative[0])
        }
        // The row's "Bookmark" word acts on the same state: it removes the bookmark the icon made, and adds it again.
        firstRow().statusText.performClick()
        waitFor("the removal's message and outline icon") {
            ShadowToast.getTextOfLatestToast() == "Removed from your bookmarks" && !bookmarked(firstRow().footerText.compoundDrawablesRelative[0])
        }
        // The pair compares both results at once: the bookmark is gone from the server and from
        // the database.
        assertEquals(null to null, onServer() to storedBookmarkId("q-a10ma-111"))
        // The "Bookmark" word adds the bookmark again.
        firstRow().statusText.performClick()
        waitFor("the word's bookmark and filled icon") {
            ShadowToast.getTextOfLatestToast() == "Added to your bookmarks" && onServer() != null && bookmarked(firstRow().footerText.compoundDrawablesRelative[0])
        }
    }

    /** Whether a bookmark icon shows the filled (bookmarked) art. */
    internal fun bookmarked(icon: android.graphics.drawable.Drawable?) =
        icon?.constantState == androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_bookmark_filled)!!.constantState

    @Test
    fun theBookmarkButtonOfATrueFalseRowShowsItsStateAndASecondTapRemovesIt() {
        // Signed in, because a bookmark is saved for a user.
        signIn("9876543232")
        val list = openTrueFalseQuestion()
        // Looked up again on each call, so it always reads the view that is at position 0 right
        // now.
        val row = { DataBindingUtil.getBinding<QuestionSolutionsBinding>(list.viewDataBinding.listView.getChildAt(0))!! }
        // Checks every user's bookmarks for the true-false question's id.
        val onServer = { synchronized(server.state()) { server.state().bookmarks.values.flatten().any { it["question"].asString == "q-a10ma-115" } } }
        // The true-false row has its own bookmark button, separate from the MCQ row's footer text.
        row().bookmarkButton.performClick()
        waitFor("the bookmark, its message and filled icon") {
            onServer() && ShadowToast.getTextOfLatestToast() == "Added to your bookmarks" && bookmarked(row().bookmarkButton.drawable)
        }
        // The second tap removes the bookmark.
        row().bookmarkButton.performClick()
        waitFor("the removal, its message and outline icon") {
            !onServer() && ShadowToast.getTextOfLatestToast() == "Removed from your bookmarks" && !bookmarked(row().bookmarkButton.drawable)
        }
    }

    @Test
    fun theGridQuestionShowsItsPictureFromTheServerAndAClickOpensTheViewerWithIt() {
        // Exercise 1.3's question with a picture comes after the true-false one.
        openTrueFalseQuestion()
        // Next goes from the true-false question to the picture question.
        tap("Next")
        waitFor("the grid question") { "The picture shows a grid of 6 rows and 8 columns. How many small squares does it have?" in texts(top().requireView()) }
        // The drawable being non-null means the picture has loaded from the server.
        waitFor("the picture") { picture(top().requireView())?.drawable != null }
        picture(top().requireView())!!.performClick()
        waitFor("the image viewer") { top() is ImageViewerFragment }
        val viewer = top() as ImageViewerFragment
        // The viewer gets the picture's full URL: the server's base URL plus the image path.
        assertEquals(server.baseUrl() + "images/multiplication-grid.png", viewer.viewModel.imageUrl.get())
        // The picture replaces the viewer's 24dp placeholder and fills the screen's width.
        val zoomable = viewer.viewDataBinding.zoomableImageViewer
        waitFor("the picture in the viewer") { zoomable.drawable?.intrinsicWidth == viewer.requireView().width }
        // The close control closes the viewer.
        viewer.viewDataBinding.imageView.performClick()
        waitFor("the question again") { top() is QuestionMainFragment }
    }

    @Test
    fun withAdsOnTheViewerShowsTheQuestionAboveItsEmptyBanner() {
        // The defaults switch ads on, because the app reads ad_config as JSON with an isEnabled
        // flag.
        val config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        val enabled = config.setDefaultsAsync(mapOf("ad_config" to "{\"isEnabled\":true}"))
        // Waits for the defaults to be set and for the app's parsed config to report ads as on.
        waitFor("the ads switched on") { enabled.isComplete && com.mimevel.core.utility.KbFirebaseRemoteConfig.getAdConfigData().isEnabled }
        openFirstChapter()
        // The banner is there, and the frame of the question list above it keeps its height.
        val viewer = (top() as QuestionMainFragment).viewDataBinding
        // One child in the container is the banner. A positive height shows the question list's
        // frame was not squeezed away.
        assertTrue(viewer.container.childCount == 1 && viewer.layout.height > 0)
    }

    @Test
    fun aQuestionIdTheServerDoesNotKnowLeavesTheViewerEmptyWithoutItsBar() {
        // As a trending question opens the viewer (flow 3, one question by its id).
        FragmentNavigator.navigate(activity, QuestionMainFragment().apply {
            // Flow 3 with an id the server does not know.
            arguments = bundleOf("BUNDLE_FLOW_TYPE" to 3, "BUNDLE_QUESTION_ID" to "q-unknown")
        }, true)
        // The viewer hides its bottom navigation when the question cannot be loaded.
        waitFor("the viewer without its bar") {
            (top() as? QuestionMainFragment)?.viewDataBinding?.bottomNav?.visibility == View.GONE
        }
        // Apart from blanks and "Share", only the "Questions" title is left.
        assertEquals(listOf("Questions"), texts(top().requireView()).filter { it.isNotEmpty() && it != "Share" })
    }

    @Test
    fun aTrendingQuestionOpensAloneAndItsMoreItemReturnsToTheHomeScreensMoreTab() {
        val study = Screens.studyBody(activity)
        // The trending question is shown in the study screen's second list.
        waitFor("the trending question") { "What is 14 × 4?" in texts(study.secondList) }
        clickable(study.secondList, "What is 14 × 4?")!!.performClick()
        // "56 " with a trailing space is the right choice's text, showing the question's answer is
        // open.
        waitFor("the question alone (flow 3)") { top() is QuestionMainFragment && "56 " in texts(top().requireView()) }
        (top() as QuestionMainFragment).viewDataBinding.bottomNav.selectedItemId = R.id.navMore
        // Selecting More in the viewer's bottom navigation replaces the viewer with the home
        // screen on its More tab.
        waitFor("the home screen's More tab") {
            (top() as? HomeFragment)?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) is MoreFragment
        }
    }

    @Test
    fun aTrendingPaperOpensTheViewerAtItsFirstQuestion() {
        // The whole trending list holds the sample paper; the viewer opens it by its book id (flow 2), its modules fetched.
        Screens.studyBody(activity).backButton.performClick()
        // The binding is checked for null first, so the cast below does not run on an unbound
        // fragment.
        waitFor("the trending screen") { top() is TrendingFragment && (top() as TrendingFragment).getViewDataBinding() != null }
        val items = ((top() as TrendingFragment).getViewDataBinding() as RecyclerBinding3).recyclerView
        // Waits until the paper's row can be clicked before tapping it.
        waitFor("the paper") { clickable(items, "Mathematics Sample Paper Class 10") != null }
        clickable(items, "Mathematics Sample Paper Class 10")!!.performClick()
        waitFor("the paper's first question") { top() is QuestionMainFragment && "What is 12 × 12?" in texts(top().requireView()) }
    }

    @Test
    fun shareOfAQuestionOffersItsLinkInTheShareSheet() {
        val list = openTrueFalseQuestion()
        // Uses the true-false row's share button.
        DataBindingUtil.getBinding<QuestionSolutionsBinding>(list.viewDataBinding.listView.getChildAt(0))!!.shareButton.performClick()
        waitFor("the share sheet") { list.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") != null }
        // The message comes from the sheet's arguments, not from what the sheet shows.
        val message = list.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment")!!.requireArguments().getString("BUNDLE_MESSAGE")!!
        assertTrue(message, message.contains("/question/") && message.contains("q-a10ma-115"))
    }

    @Test
    fun aReportWithoutADescriptionShowsTheErrorAndOneWithItReachesTheServer() {
        openFirstChapter()
        // The row's noteText opens the report screen.
        firstRow().noteText.performClick()
        waitFor("the report screen") { (top() as? ReportIssueFragment)?.getViewDataBinding() != null }
        val form = (top() as ReportIssueFragment).getViewDataBinding() as CheckboxFormBindingBase
        // Waits for the submit listener, because a click before it is set would do nothing.
        waitFor("the bound form") { form.submitButton.hasOnClickListeners() }
        // Picks "Solution" as the kind of issue; it is sent as the report's message.
        tap("Solution")
        // Submitting with no description is refused and shows an error.
        form.submitButton.performClick()
        waitFor("the description's error") { form.inputLayout.error?.toString() == "Please describe the issue." }
        (form.inputLayout.editText as TextView).text = "The second step is missing."
        // With a description entered, the report is sent and the screen closes.
        form.submitButton.performClick()
        waitFor("the report sent and its screen closed") { top() !is ReportIssueFragment }
        // single() fails unless exactly one report arrived, so the refused first submit must not
        // have posted anything.
        val report = synchronized(server.state()) { server.state().bugReports.single() }
        // The report carries the question id, the picked kind and the description.
        assertEquals(listOf("q-a10ma-111", "Solution", "The second step is missing."),
            listOf(report["object"].asJsonObject["questionId"].asString, report["message"].asString, report["description"].asString))
    }
}
