package com.mimevel.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chapter.ChapterListFragment
import app.prefs.AppPrefs
import app.question.ui.GoToQuestionFragment
import app.question.ui2.QuestionMainFragment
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

/**
 * The question viewer as a returning user (class a-10) reaches it against the replacement server:
 * Maths TB, its first chapter, then the viewer's bottom navigation.
 */
@RunWith(RobolectricTestRunner::class)
class QuestionsTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = ReplacementServer.start(18765)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        AppPrefs.putString("classId", "a-10")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /** The view that takes clicks for the shown text [text] (the text itself or the item holding it). */
    private fun clickable(view: View, text: String): View? {
        if (view is TextView && view.isShown && view.text.toString() == text) {
            var target: View? = view
            while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
            return target
        }
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { clickable(group.getChildAt(it), text) } }
    }

    private fun tap(text: String) = clickable(top().requireView(), text)!!.performClick()

    /** Opens the first chapter of Maths TB: the viewer with the chapter's first question. */
    private fun openFirstChapter() {
        val study = Screens.studyBody(activity)
        waitFor("the textbooks") { texts(study.firstList).contains("Maths TB") }
        clickable(study.firstList, "Maths TB")!!.performClick()
        waitFor("the chapter list") { top() is ChapterListFragment && "01" in texts(top().requireView()) }
        tap("Multiplication")
        waitFor("the first question") { top() is QuestionMainFragment && "What is 11 × 17?" in texts(top().requireView()) }
    }

    @Test
    fun chapterOpensTheViewerWithTheQuestionAndItsSolutionThenNextShowsTheSecond() {
        openFirstChapter()
        // The choices, with the right one (b, 187) ticked as the solution gives it.
        val shown = texts(top().requireView())
        assertEquals(listOf("a.", "169", "b.", "187 ", "c.", "277", "d.", "160"),
            shown.subList(shown.indexOf("What is 11 × 17?") + 1, shown.indexOf("What is 11 × 17?") + 9))
        tap("Next")
        waitFor("the second question") { "What is 23 × 9?" in texts(top().requireView()) }
    }

    @Test
    fun goToQuestionNumberThreeShowsTheThirdQuestion() {
        openFirstChapter()
        tap("Next")
        waitFor("the second question") { "What is 23 × 9?" in texts(top().requireView()) }
        tap("Questions")
        waitFor("go to question with the current exercise") { (top() as? GoToQuestionFragment)?.viewModel?.currentQuestion != null }
        // The question tab lists the numbers of the exercise; 3 then Go.
        tap("Questions")
        // Under the heading of the exercise picked (the first).
        waitFor("the question numbers") { texts(top().requireView()).count { it == "Exercise 1.1" } == 2 }
        tap("3")
        waitFor("the pick") { (top() as GoToQuestionFragment).viewModel.selectedQuestion?.count == 2 }
        tap("Go")
        waitFor("the third question") { top() is QuestionMainFragment && "What is 11 × 14?" in texts(top().requireView()) }
    }
}
