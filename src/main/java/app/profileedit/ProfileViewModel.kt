/*
 * Holds the profile edit screen's state: the board and grade choices read from AppPrefs, the board
 * list live data shared with the repository, and the submit button's loading and hint observables.
 * restoreState reads whether the screen came from the plan, posts LOAD and starts loading
 * onboarding data on the IO dispatcher. prepareProfile reads the board list and the choices from
 * here.
 */
package app.profileedit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.practicetest.cache.ModeDispatcher
import app.database.migration.ResourceProvider
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import app.onboarding2.ErrorStateHolder
import app.plan.repository.LearningRepository
import presentation.ResourceViewModel
import app.prefs.AppPrefs
import app.state.LOAD
import com.mimevel.app.R
import app.plan.store.BoardEntity
import result.FetchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    resourceProvider: ResourceProvider,
    changeClassInteractor: ModeDispatcher
) : ResourceViewModel(resourceProvider) {

    val interactor = changeClassInteractor
    var fromPlan = false

    /**
     * This is the repository's own secondary live data, not a copy, so board lists the repository
     * publishes there appear here.
     */
    val savedStateHandle: MutableLiveData<FetchResult<List<BoardEntity>>> =
        (interactor.storage as LearningRepository).secondary as MutableLiveData<FetchResult<List<BoardEntity>>>

    val savedBoard: ObservableString = ObservableString(AppPrefs.savedBoard())
    val savedGrade: ObservableString = ObservableString(AppPrefs.savedGrade())
    val eventBus: ErrorStateHolder =
        ErrorStateHolder(resourceProvider, stateLiveData)
    val loadingFlag: ObservableBoolean =
        ObservableBoolean(true)
    val hintText: ObservableString =
        ObservableString(resourceProvider.getString(R.string.btn_submit_short))
    val hintVisibility: ObservableInt = ObservableInt(View.GONE)

    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            fromPlan = it.getBoolean("BUNDLE_FROM_PLAN", false)
        }
        // postValue can be called off the main thread; observers receive the value later on the
        // main thread.
        stateLiveData.postValue(LOAD)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                (interactor.storage as LearningRepository).loadOnboardingData(fromPlan)
            }
        }
    }

    fun setInProgress(value: Boolean) {
        // While in progress, loadingFlag is false, the hint is empty and the hint is visible;
        // otherwise the submit label returns and the hint is hidden.
        if (value) {
            loadingFlag.set(false)
            hintText.set("")
            hintVisibility.set(View.VISIBLE)
        } else {
            loadingFlag.set(true)
            hintText.set(resourceProvider.getString(R.string.btn_submit_short))
            hintVisibility.set(View.GONE)
        }
    }
}
