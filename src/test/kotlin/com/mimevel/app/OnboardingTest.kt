package com.mimevel.app

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFragment
import app.onboarding.OnboardingFragment
import app.prefs.AppPrefs
import app.ui.binding.TwoListBinding
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import app.onboarding2.OnboardingViewModel
import com.mimevel.app.Screens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/**
 * The first run: MainActivity shows onboarding with the server's boards; the user taps a board,
 * then one of its classes, then the proceed button; the choice is posted and saved and the home
 * screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @After
    fun tearDown() = AmplifyReset.reset()

    private fun RecyclerView.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }


    private fun RecyclerView.clickItem(position: Int) {
        layoutManager!!.findViewByPosition(position)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun firstRunPicksBoardAndClassThenShowsHome() {
        val server = ReplacementServer.start(18765)
        try {
            Screens.goOnline()

            // First run: no class saved (AppPrefs keeps its preferences across the tests of one JVM).
            AppPrefs.putString("classId", "")
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val onboarding = activity.supportFragmentManager.findFragmentById(R.id.container) as OnboardingFragment
            val binding = onboarding.getViewDataBinding() as TwoListBinding
            // The server's boards: CBSE (class a-10) and ICSE (class b-10).
            waitFor("the server's boards") { binding.firstRecycler.texts() == listOf("CBSE", "ICSE") }

            binding.firstRecycler.clickItem(0)
            waitFor("the CBSE classes") { binding.secondRecycler.texts() == listOf("10th") }
            binding.secondRecycler.clickItem(0)
            val choice = onboarding.viewModel as OnboardingViewModel
            assertEquals("a-10", choice.selectedClass.value)
            // Another board clears the class.
            binding.firstRecycler.clickItem(1)
            assertNull(choice.selectedClass.value)
            waitFor("the ICSE classes") { binding.secondRecycler.texts() == listOf("10th") }
            binding.secondRecycler.clickItem(0)

            binding.button.performClick()
            waitFor("the home screen") {
                activity.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment
            }
            assertEquals("b-10", AppPrefs.getString("classId"))
            synchronized(server.state()) {
                assertTrue(server.state().onboardings.any { it.get("classId").asString == "b-10" })
            }
            // The study tab: that class's textbooks from learning/study, the first trending items.
            val study = Screens.studyBody(activity)
            waitFor("the textbooks") { study.firstList.adapter!!.itemCount == 6 && study.firstList.childCount > 0 }
            val shown = Screens.texts(study.firstList).filter { it.isNotEmpty() }
            assertTrue(shown.isNotEmpty() && setOf("Maths TB", "Maths WB", "Phy TB", "Phy WB", "Chem TB", "Chem WB").containsAll(shown))
            waitFor("the trending items") { study.secondList.adapter!!.itemCount == 3 && study.secondList.childCount > 0 }
        } finally {
            server.stop()
        }
    }
}
