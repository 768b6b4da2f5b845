/*
 * Adapts fragment-result, tab-configuration and navigation-item callbacks onto the screen object
 * held in _owner. For fragment results, kind picks both the owner type to cast to and the
 * reaction, such as restoring the home screen, reloading the profile, or resuming a pending action
 * after login. Tab labels and navigation choices ignore kind and cast _owner directly. Each
 * instance must therefore be built with an owner of the type its registered callback expects, or
 * the cast throws ClassCastException.
 */
package app.registration

import com.mimevel.app.R
import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import app.profile.view.ViewProfileFragment as ProfileFragment
import app.question.ui.GoToQuestionFragment as ChapterTabsFragment
import app.home.HomeFragment
import app.plan.HomeViewModel
import app.plan.cart.PlanViewModel
import app.plan.cart.ShowLoadingSuspendLambda
import app.plan3.PlanListFragment as PlanFragment
import app.practicetest3.PracticeTestViewModel
import S5.PracticeTestListFragment
import app.prefs.AppPrefs
import app.profile.ProfileViewModel
import app.question.viewmodel.QuestionViewModel as QuestionListViewModel
import app.question.observer.QuestionListFragment
import app.quiz.events.ItemPracticeTestClick
import app.about.SubjectEntity
import app.subject.list.SubjectListState as SubjectListEvent

// One shared listener bound to [_owner]; [kind] selects which of the implemented behaviours an instance performs.
class ObjectBoundListener(
    val _owner: Any,
    val kind: Int
) : FragmentResultListener,
    TabLayoutMediator.TabConfigurationStrategy,
    NavigationView.OnNavigationItemSelectedListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            1 -> {
                val owner = _owner as HomeFragment
                val homeVM = owner.viewModel as HomeViewModel
                // FRAGMENT_TYPE falls back to HOME when the bundle lacks it, so an empty result
                // sets currentScreen to HOME before handleEvent runs with no event.
                homeVM.currentScreen = bundle.getString("FRAGMENT_TYPE", "HOME")
                owner.handleEvent(null)
            }
            3 -> {
                val owner = _owner as PracticeTestListFragment
                // getBoolean returns false for a missing key, so a result without the login flag
                // changes nothing.
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    // The profile-refresh flag is set first; if no test was selected, only the
                    // flag is set.
                    AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", true)
                    val viewModel = owner.viewModel as PracticeTestViewModel
                    viewModel.selectedTest?.let { test ->
                        owner.handleTestSelected(ItemPracticeTestClick(test))
                    }
                }
            }
            5 -> {
                val owner = _owner as ProfileFragment
                if (bundle.getBoolean("BUNDLE_PROFILE_SUCCESS")) {
                    val viewModel = owner.viewModel as ProfileViewModel
                    // Nothing reloads unless the result carries BUNDLE_PROFILE_SUCCESS as true.
                    viewModel.loadProfile()
                }
            }
            23 ->{
                val owner = _owner as QuestionListFragment
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    // Same login handling as kind 3, but the retried action flips the stored
                    // question's isPublished, e.g. false is sent as true.
                    AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", true)
                    val viewModel = owner.viewModel as QuestionListViewModel
                    viewModel.selectedQuestion?.let { question ->
                        (owner.viewModel as QuestionListViewModel).updateQuestion(question,!question.isPublished)
                    }
                }
            }
            else -> {
                // Every kind not listed above, including 0, lands here and expects a PlanFragment
                // owner.
                val owner = _owner as PlanFragment
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    val viewModel = owner.viewModel as PlanViewModel
                    // Launched in viewModelScope, so the work is cancelled when the plan view
                    // model is cleared.
                    viewModel.viewModelScope.launch {
                        ShowLoadingSuspendLambda(
                            viewModel, viewModel.sourceTag
                        )
                    }
                }
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val bean = _owner as SubjectListEvent
        // position indexes subjects directly, so the list must hold at least as many entries as
        // the mediator creates tabs.
        tab.setText((bean.subjects[position] as SubjectEntity).name)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val mKind = _owner as ChapterTabsFragment
        // Unknown item ids only reselect defaultTab, without calling either show method.
        when (item.itemId) {
            R.id.questionTab -> {
                mKind.showQuestions()
                mKind.selectTab("QUESTION")
            }

            R.id.examTab -> {
                mKind.showExercises()
                mKind.selectTab("EXERCISE")
            }

            else -> {
                mKind.selectTab(mKind.defaultTab)
            }
        }
        // Returning true lets the navigation view mark every tapped item, the fallback included,
        // as selected.
        return true
    }
}
