package com.mimevel.app

import android.app.NotificationManager
import android.net.ConnectivityManager
import app.home.HomeFragment
import app.quanonex.QuanoNexFragment
import app.share.ShareAppBottomSheetFragment
import android.net.NetworkCapabilities
import app.chapter.ChapterListFragment
import app.question.ui2.QuestionMainFragment
import app.prefs.AppPrefs
import app.ui.binding.RecyclerBinding3
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer
import trending.TrendingFragment

/**
 * The study tab of a returning user (class a-10) against the replacement server: a textbook opens
 * its chapter list (Back shows Home with its Share), the tab asks for notifications and shares the app, a trending module opens its chapter's question, and the "all"
 * button opens the trending screen, whose textbook item opens that book's chapters.
 */
@RunWith(RobolectricTestRunner::class)
class StudyTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = Screens.startOnline()
        // Notifications are off, so the study tab asks for them.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun chapters(): List<String> {
        waitFor("the chapter list") { top() is ChapterListFragment && "01" in texts(top().requireView()) }
        return texts(top().requireView()).filter { it.isNotEmpty() && it != "Share" } // the toolbar's share action aside
    }

    @Test
    fun textbookOpensItsChapterListAndBackShowsHomeWithItsShare() {
        val study = Screens.studyBody(activity)
        waitFor("the textbooks") { texts(study.firstList).contains("Maths TB") }
        val list = study.firstList
        (0 until list.childCount).map { list.getChildAt(it) }.first { "Maths TB" in texts(it) }.performClick()
        assertEquals(
            listOf("Mathematics Textbook Class 10", "Multiplication", "01", "Linear Equations II", "02", "Mensuration III", "03"),
            chapters()
        )
        // Back: Home shows its Share again, and it shares the app.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("home with its Share") { top() is HomeFragment && Screens.clickable(top().requireView(), "Share") != null }
        // The action bar is Home's untitled toolbar again, not the closed list's (titled with the book).
        assertEquals("", activity.supportActionBar!!.title.toString())
        Screens.clickable(top().requireView(), "Share")!!.performClick()
        waitFor("the share sheet") {
            (top() as HomeFragment).childFragmentManager.fragments.single { it is QuanoNexFragment }
                .childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") is ShareAppBottomSheetFragment
        }
    }

    @Test
    fun studyTabAsksForNotificationsAndItsMenuSharesTheApp() {
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(activity).clickMenuItem(R.id.share_the_app)
        waitFor("the share sheet") {
            val home = top() as HomeFragment
            home.childFragmentManager.fragments.single { it is QuanoNexFragment }
                .childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") is ShareAppBottomSheetFragment
        }
    }

    @Test
    fun trendingModuleOpensItsChapterAndAllTrendingListsEveryItemWhoseTextbookOpensItsChapters() {
        var study = Screens.studyBody(activity)
        waitFor("the trending items") { study.secondList.adapter!!.itemCount == 3 && study.secondList.childCount > 0 }
        // The module row (a chapter the app has not stored yet) opens that chapter's first question.
        study.secondList.scrollToPosition(2)
        waitFor("the module row") { Screens.clickable(study.secondList, "Percentage") != null }
        Screens.clickable(study.secondList, "Percentage")!!.performClick()
        waitFor("the module's question") { top() is QuestionMainFragment && "What is 75% of 500?" in texts(top().requireView()) }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the home screen") { top() is HomeFragment && runCatching { Screens.studyBody(activity).secondList.childCount > 0 }.getOrDefault(false) }
        study = Screens.studyBody(activity)
        study.backButton.performClick()
        waitFor("the trending screen") { top() is TrendingFragment && (top() as TrendingFragment).getViewDataBinding() != null }
        val items = ((top() as TrendingFragment).getViewDataBinding() as RecyclerBinding3).recyclerView
        waitFor("every trending item") { items.childCount == 5 }
        (0 until items.childCount).map { items.getChildAt(it) }.first { texts(it).any { t -> t.startsWith("Science Textbook") } }.performClick()
        assertEquals("Science Textbook Class 10", chapters().first())
    }
}
