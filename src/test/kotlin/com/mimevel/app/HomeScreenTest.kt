/*
 * Starts MainActivity with a class id saved in AppPrefs and finds HomeFragment in its container.
 * It checks that the bottom navigation is shown and that the first tab's QuanoNexFragment sits in
 * the child frame. It then selects the More item and checks that the child frame now holds
 * MoreFragment.
 */
package com.mimevel.app

import android.os.Looper
import android.view.View
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.quanonex.QuanoNexFragment
import app.ui.binding.BottomNavigationBinding
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.more.MoreFragment

/**
 * The home screen as MainActivity shows it once a class is saved: the bottom navigation is on
 * screen and choosing a tab puts that tab's screen into the home frame.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @After
    fun tearDown() = AmplifyReset.reset()

    @Test
    fun homeShowsBottomNavigationAndSwitchesTabs() {
        // Saved before the activity is built, so the value is already there while the activity
        // starts.
        AppPrefs.putString("classId", "a-10")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main-looper work posted during start-up, such as fragment transactions, so the
        // lookups below see attached fragments.
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        val navigation = (home.getViewDataBinding() as BottomNavigationBinding).bottomNavigation
        assertEquals(View.VISIBLE, navigation.visibility)
        // isShown also needs every ancestor to be visible and attached, which is a stronger check
        // than the visibility flag alone.
        assertTrue(navigation.isShown)
        assertTrue(home.childFragmentManager.findFragmentById(R.id.fragmentContainer) is QuanoNexFragment)

        // Setting selectedItemId fires the selection listener the way a tap does; the idle that
        // follows lets the child transaction commit.
        navigation.selectedItemId = R.id.navMore
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.childFragmentManager.findFragmentById(R.id.fragmentContainer) is MoreFragment)
    }
}
