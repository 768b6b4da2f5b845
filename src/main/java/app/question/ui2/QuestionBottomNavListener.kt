/*
 * Turns bottom navigation taps on the question screen into actions. Back and next raise flags on
 * the activity-scoped CommunicatorViewModel, and the question list item opens
 * GoToQuestionFragment. The more, practice test and study list items post a fragment result naming
 * a destination and then unwind the question screens, while home only unwinds them. Which items
 * exist depends on the menu QuestionMainFragment builds for its flow type.
 */
package app.question.ui2

import com.mimevel.app.R
import android.os.Bundle
import android.view.MenuItem
import androidx.core.os.bundleOf
import app.navigation.FragmentNavigator
import app.prefs.AppPrefs
import app.question.ui.GoToQuestionFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

class QuestionBottomNavListener(val fragment: QuestionMainFragment) :
    BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navBack -> {
                // Back and next both add one to the same NEXT_PRESS_COUNT preference, so it counts
                // every back or next tap, for example 3 then a back tap gives 4.
                val nextPressCount = AppPrefs.preferences.getInt("NEXT_PRESS_COUNT", 0) + 1
                AppPrefs.editor
                    .putInt("NEXT_PRESS_COUNT", nextPressCount)
                    .apply()
                // Sets a flag instead of navigating directly, so whoever observes backLiveData on
                // the shared view model performs the move.
                fragment.getCommunicatorVM().backLiveData.value = true
            }
            R.id.navNext -> {
                val nextPressCount = AppPrefs.preferences.getInt("NEXT_PRESS_COUNT", 0) + 1
                AppPrefs.editor
                    .putInt("NEXT_PRESS_COUNT", nextPressCount)
                    .apply()
                fragment.getCommunicatorVM().nextLiveData.value = true
            }
            R.id.navQuestionList -> {
                // Only flows 0 and 2 open the question list, and any other flow ignores the tap.
                when (fragment.viewModel.flowType) {
                    0, 2 -> {
                        val bundleListener = Bundle().apply {
                            putString("BUNDLE_BOOK_ID", fragment.viewModel.bookId)
                            putString("BUNDLE_CHAPTER_ID", fragment.viewModel.chapterId)
                            putInt("BUNDLE_SELECTED_QUESTION_TYPE", fragment.viewModel.mode)
                            putInt("BUNDLE_SELECTED_QUESTION", fragment.viewModel.phase)
                        }
                        // With no host, the fragment is detached and the tap does nothing; the
                        // inner fragment value shadows the outer one inside this block.
                        fragment.host?.let { host ->
                            val fragment = GoToQuestionFragment().apply {
                                arguments = bundleListener
                            }
                            FragmentNavigator.navigateTo(host, fragment, false)
                        }
                    }
                    else -> {}
                }
            }
            R.id.navMore -> {
                // The result goes to the activity's fragment manager under RESULT_KEY_MAIN, so it
                // is posted before popping removes this fragment.
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "RESULT_KEY_MAIN",
                    bundleOf("FRAGMENT_TYPE" to "MORE")
                )
                QuestionMainFragment.popQuestionBackStack(fragment)
            }
            R.id.navPracticeTest -> {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "RESULT_KEY_MAIN",
                    bundleOf("FRAGMENT_TYPE" to "PRACTICE_TEST")
                )
                QuestionMainFragment.popQuestionBackStack(fragment)
            }
            R.id.navStudyList -> {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "RESULT_KEY_MAIN",
                    bundleOf("FRAGMENT_TYPE" to "STUDY_LIST")
                )
                QuestionMainFragment.popQuestionBackStack(fragment)
            }
            R.id.navHome -> {
                QuestionMainFragment.popQuestionBackStack(fragment)
            }
        }
        // True for every item, including unhandled ids, so the tapped item always shows as
        // selected.
        return true
    }
}
