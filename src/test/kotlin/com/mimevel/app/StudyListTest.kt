package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bookmark.StudyQuestionEntity
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.question.ui2.QuestionMainFragment
import app.study.detail.StudyDetailFragment
import app.study.list.StudyListFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.ListBinding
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer
import ui.list.RecyclerViewItem

/**
 * The study-list tab of class a-10 against the replacement server: its lists, a list's questions page by page, a
 * question opened in the viewer (flow 4) and the empty state of a list without questions.
 */
@RunWith(RobolectricTestRunner::class)
class StudyListTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // A list's rows stored by an earlier test are posted before the list's first page and would take the place of
        // the page asked for.
        Screens.emptyDatabase()
        server = Screens.startOnline()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!


    /** Opens the study-list tab, checks it shows the class's two lists, and opens the list named [name]. */
    private fun openList(name: String): StudyDetailFragment {
        val home = top() as HomeFragment
        (home.getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navStudyList
        val tab = { home.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? StudyListFragment }
        waitFor("the study lists") { tab()?.view?.let { "Quick revision" in texts(it) } == true }
        assertEquals(listOf("Must-do questions", "Quick revision"), texts(tab()!!.requireView()).drop(1))
        clickable(tab()!!.requireView(), name)!!.performClick()
        waitFor("the list's screen") { top() is StudyDetailFragment && top().view != null }
        return top() as StudyDetailFragment
    }

    /** The ids of the questions [list] holds, in order. */
    private fun ids(list: StudyDetailFragment) =
        list.mAdapter.items.map { ((it as RecyclerViewItem).payload as StudyQuestionEntity).id }

    private val mustDo = listOf("q-a10ma-111", "q-a10ma-122", "q-a10ma-133", "q-a10ma-214", "q-a10ma-225", "q-a10ma-236",
        "q-a10sc-121", "q-a10sc-132", "q-a10sc-213", "q-a10sc-224", "q-a10sc-235", "q-a10en-116", "q-a10en-131", "q-a10en-212")

    @Test
    fun tabShowsTheListsAndAListLoadsItsSecondPageAtTheEnd() {
        val list = openList("Must-do questions")
        waitFor("the first page") { list.mAdapter.itemCount >= 10 }
        assertEquals(mustDo.take(10), ids(list).take(10))
        // Scrolled to the end as a user drags it: the next page loads once the last row shows.
        val rows = (list.getViewDataBinding() as ListBinding).recyclerView
        rows.scrollToPosition(list.mAdapter.itemCount - 1)
        waitFor("the second page") { rows.scrollBy(0, rows.height); list.mAdapter.itemCount == 14 }
        assertEquals(mustDo, ids(list))
    }

    @Test
    fun aQuestionOpensInTheViewerWithItsList() {
        val list = openList("Must-do questions")
        val rows = (list.getViewDataBinding() as ListBinding).recyclerView
        waitFor("the rows") { rows.childCount >= 2 }
        rows.getChildAt(1).performClick()
        waitFor("the viewer") { top() is QuestionMainFragment && "Solve 3x + 20 = 65." in texts(top().requireView()) }
        assertEquals(4, top().requireArguments().getInt("BUNDLE_FLOW_TYPE"))
        // Its neighbours in the viewer are the list's questions.
        clickable(top().requireView(), "Next")!!.performClick()
        waitFor("the list's next question") { "Find the area of a rectangle 24 cm long and 8 cm wide (in cm²)." in texts(top().requireView()) }
        clickable(top().requireView(), "Back")!!.performClick()
        waitFor("the list's second question again") { texts(top().requireView()).let { "Solve 3x + 20 = 65." in it && "Find the area of a rectangle 24 cm long and 8 cm wide (in cm²)." !in it } }
        clickable(top().requireView(), "Back")!!.performClick()
        waitFor("the list's first question") { "What is 11 × 17?" in texts(top().requireView()) }
    }

    @Test
    fun aListWithoutQuestionsShowsTheEmptyState() {
        val list = openList("Quick revision")
        waitFor("the empty state") { "Nothing here yet" in texts(list.requireView()) }
        assertEquals(listOf("Quick revision", "Nothing here yet", "Nothing has been added here yet."), texts(list.requireView()))
    }
}
