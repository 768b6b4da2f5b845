package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ListView
import app.bookmark.main.BookMarkMainFragment
import app.chapter.ChapterListFragment
import app.home.HomeFragment
import app.report.ReportIssueFragment
import androidx.fragment.app.DialogFragment
import app.question.ui2.QuestionMainFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.ProfileDetailBinding
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import ui.more.MoreFragment

/**
 * The bookmarks screen (More tab, Bookmarks) of a signed-in user against the replacement server:
 * one tab per subject with its bookmarks, the popup (remove, share, report), a bookmark opening the viewer.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    private val q = QuestionsTest()

    @Before
    fun setUp() = q.setUp()

    @After
    fun tearDown() = q.tearDown()

    private fun serverBookmarks() = synchronized(q.server.state()) { q.server.state().bookmarks.values.flatten().map { it["question"].asString } }

    /** Bookmarks the viewer's first question [questionId] by its [control], then goes back to the home screen. */
    private fun bookmarkFirstQuestion(questionId: String, control: View = q.firstRow().footerText) {
        control.performClick()
        waitFor("the server's bookmark of $questionId") { questionId in serverBookmarks() }
        waitFor("the home screen") {
            if (q.top() !is HomeFragment) q.activity.onBackPressedDispatcher.onBackPressed()
            q.top() is HomeFragment
        }
    }

    /** Opens the bookmarks screen from the More tab's Bookmarks row. */
    private fun openBookmarks(): BookMarkMainFragment {
        ((q.top() as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navMore
        val more = { (q.top() as HomeFragment).childFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoreFragment }
        waitFor("the More tab") { (more()?.getViewDataBinding() as? ProfileDetailBinding)?.textTwo?.hasOnClickListeners() == true }
        (more()!!.getViewDataBinding() as ProfileDetailBinding).textTwo.performClick()
        waitFor("the bookmarks screen") { q.top() is BookMarkMainFragment }
        // The screen puts back its saved page 100 ms after its view is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        return q.top() as BookMarkMainFragment
    }

    /** Selects the tab [name] and returns its page once it has settled. */
    private fun page(main: BookMarkMainFragment, name: String): BookMarkListFragment {
        val tabs = main.binding.tabLayout
        waitFor("the tab $name") { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == name } }
        val position = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == name }
        tabs.getTabAt(position)!!.select()
        waitFor("the page $name") { (main.childFragmentManager.findFragmentByTag("f$position") as? BookMarkListFragment)?.view?.isShown == true }
        return main.childFragmentManager.findFragmentByTag("f$position") as BookMarkListFragment
    }

    /**
     * The shown rows of [page]. A list whose items arrived while the pager placed its page keeps a
     * layout request that stopped below the page's root (no scroll or touch here renews it): renewed.
     */
    private fun rows(page: BookMarkListFragment): List<View> {
        val list = page.viewDataBinding.listView
        var requested: View = list
        while ((requested.parent as? View)?.isLayoutRequested == true) requested = requested.parent as View
        if (requested.isLayoutRequested) requested.requestLayout()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun menuButton(view: View): ImageButton? = view as? ImageButton
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { menuButton(group.getChildAt(it)) } }

    @Test
    fun bookmarksOfTwoSubjectsShowInTheirTabsAndThePopupRemovesSharesAndReportsThenOneOpensTheViewer() {
        q.signIn("9876543240")
        q.openFirstChapter()
        bookmarkFirstQuestion("q-a10ma-111")
        val study = Screens.studyBody(q.activity)
        waitFor("the science textbook") { texts(study.firstList).contains("Sci TB") }
        clickable(study.firstList, "Sci TB")!!.performClick()
        waitFor("the science chapters") { q.top() is ChapterListFragment && "Elements and Symbols" in texts(q.top().requireView()) }
        clickable(q.top().requireView(), "Elements and Symbols")!!.performClick()
        waitFor("the science question") { q.top() is QuestionMainFragment && "What is the chemical symbol of Sodium?" in texts(q.top().requireView()) }
        // The row's "Bookmark" word, as the icon, bookmarks under the subject of the chapter list's book.
        bookmarkFirstQuestion("q-a10sc-111", clickable(q.firstRow().root, "Bookmark")!!)

        val main = openBookmarks()
        // The first tab, "All" before the subjects, has its word and both bookmarks.
        val all = page(main, "All")
        assertEquals(0, main.binding.tabLayout.selectedTabPosition)
        waitFor("all bookmarks") { rows(all).size == 2 }
        val maths = page(main, "Mathematics")
        waitFor("the maths bookmark") { rows(maths).size == 1 && "What is 11 × 17?" in texts(rows(maths)[0]) }
        val science = page(main, "Science")
        waitFor("the science bookmark") { rows(science).size == 1 && "What is the chemical symbol of Sodium?" in texts(rows(science)[0]) }

        // The popup's "Remove bookmark" removes it on the server and from the list.
        val mathsAgain = page(main, "Mathematics")
        choose(rows(mathsAgain)[0], "Remove bookmark")
        waitFor("the removal") { rows(mathsAgain).isEmpty() }
        assertEquals(listOf("q-a10sc-111"), serverBookmarks())

        // The other's "Share" offers its link, "Report an issue" opens the report screen with it.
        val scienceAgain = page(main, "Science")
        choose(rows(scienceAgain)[0], "Share")
        waitFor("the share sheet") { scienceAgain.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") != null }
        val sheet = scienceAgain.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") as DialogFragment
        assertTrue(sheet.requireArguments().getString("BUNDLE_MESSAGE")!!.contains("q-a10sc-111"))
        sheet.dismiss()
        choose(rows(scienceAgain)[0], "Report an issue")
        waitFor("the report screen") { q.top() is ReportIssueFragment }
        assertEquals("q-a10sc-111", q.top().requireArguments().getString("BUNDLE_QUESTION_ID"))
        q.activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the bookmarks again") { q.top() === main && rows(scienceAgain).size == 1 }

        // The bookmark opens the viewer (flow 1) with its question.
        rows(scienceAgain)[0].performClick()
        waitFor("the viewer with the bookmarked question") {
            q.top() is QuestionMainFragment && "What is the chemical symbol of Sodium?" in texts(q.top().requireView())
        }
        assertEquals(1, q.top().requireArguments().getInt("BUNDLE_FLOW_TYPE"))
        // Its bookmark icon shows that it is bookmarked.
        waitFor("the filled bookmark icon") { q.bookmarked(q.firstRow().footerText.compoundDrawablesRelative[0]) }
    }

    /** Opens the popup menu of the bookmark [row] and picks [item]. */
    private fun choose(row: View, item: String) {
        menuButton(row)!!.performClick()
        lateinit var popup: ListView
        waitFor("the popup menu") { popupList()?.also { popup = it } != null }
        val position = (0 until popup.adapter.count).first { popup.adapter.getItem(it).toString() == item }
        popup.performItemClick(popup.adapter.getView(position, null, popup), position, popup.adapter.getItemId(position))
    }

    @Test
    fun withoutBookmarksTheListShowsItsEmptyState() {
        q.signIn("9876543241")
        val maths = page(openBookmarks(), "Mathematics")
        waitFor("the empty state") { "No results found" in texts(maths.requireView()) }
        assertEquals(0, rows(maths).size)
    }

    /** The list of the shown popup menu (a window of its own). */
    private fun popupList(): ListView? {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        fun find(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return views.reversed().firstNotNullOfOrNull { if (it.isShown) find(it) else null }
    }
}
