package app.practicetest3

import android.os.Bundle
import app.observable.ObservableInt
import app.lifecycle.ActionEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.practicetest.cache.PracticeTestEntity
import app.practicetest3.PracticeTestStarter
import app.practicetest.ui.ItemStyleSet
import app.practicetest.data.db.PracticeTestSectionEntity
import app.database.migration.ResourceProvider
import app.data.MultiRoleHandler
import app.callbacks.JsonUtils
import presentation.InteractorViewModel
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class PracticeTestViewModel(resourceProvider: ResourceProvider, val practiceTestInteractor: MultiRoleHandler) : InteractorViewModel(resourceProvider, practiceTestInteractor) {

    var almeLinId: String = ""
    var selectedTest: PracticeTestEntity? = null
    @JvmField
    val errorState = ItemStyleSet(resourceProvider)
    var testsLiveData: MutableLiveData<Any?> = MutableLiveData()

    @JvmField
    val progressVisibility = ObservableInt(8)

    // Item clicks and the coroutines' events reach the screen's onUiEvent.
    val actionEvent: ActionEvent = stateLiveData
    val uiEvent: ActionEvent = stateLiveData

    var listenerRegistered: Boolean = false

    var isLoaded: Boolean = false

    // The tests list under the names the local-table observer (PracticeTestFlowCollector kind 1) uses:
    // the empty/error panel, the progress bar and the tests.
    val loader: ItemStyleSet get() = errorState
    val placeholderVisibility: ObservableInt get() = progressVisibility
    val items: MutableLiveData<Any?> get() = testsLiveData

    companion object {
        // Index of the last item whose key is in the map, or 0 when none matches.
        @JvmStatic
        fun indexOfSelectedTest(viewModel: PracticeTestViewModel, bundle: HashMap<*, *>?, countryItemArrayList: ArrayList<PracticeTestSectionEntity>): Int {
            // Returns 0 both when nothing matches and when only index 0 matches. A null map also
            // gives 0. A later match overwrites an earlier one.
            var notFound = 0
            if (countryItemArrayList.isNotEmpty()) {
                for (i in countryItemArrayList.indices) {
                    if (bundle != null && bundle.keys.contains(countryItemArrayList[i].questionId)) {
                        notFound = i
                    }
                }
            }

            return notFound
        }
    }

    var pendingPracticeTestId: String = ""

    /** Index in [rows] of the last question whose id is a key of [attempts] (0 when none). */
    fun indexOfSelectedTest(attempts: HashMap<*, *>?, rows: ArrayList<PracticeTestSectionEntity>): Int = indexOfSelectedTest(this, attempts, rows)

    /** Reload after a plan change (the screen's result 103). */
    fun refresh() = reloadTests()

    fun reloadTests() {
        if (JsonUtils.isSyncEnabled() && selectedTest != null) {
            // With the user's token, fetches the chosen test's latest score and starts the quiz.
            JsonUtils.sync(false, ViewModelAction(this, 2))
        }
    }

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // Set before the launch below, because the fetcher reads almeLinId. A missing key
            // gives an empty id.
            almeLinId = bundle.getString("BUNDLE_PRACTICE_BOOK_ID", "")

            val almeLinName = bundle.getString("BUNDLE_PRACTICE_BOOK_NAME", "")
            subtitle.set(almeLinName)

            // Tied to viewModelScope, so the fetch is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                PracticeTestStarter(this@PracticeTestViewModel).start()
            }

            // When the key is absent, pendingPracticeTestId keeps its previous value.
            if (bundle.containsKey("BUNDLE_TEST_WEB_ID")) {
                pendingPracticeTestId = bundle.getString("BUNDLE_TEST_WEB_ID", "")
            }
        }
    }

    // The tests the fetcher and the user/tests response post (FetchResult) go to testsLiveData.
    private val testsObserver = ViewModelAction(this, ViewModelAction.FETCH_PRACTICE_TEST)

    override fun onCleared() {
        practiceTestInteractor.repository.messageEvent.removeObserver(testsObserver)
        super.onCleared()
    }

    init {
        practiceTestInteractor.repository.messageEvent.observeForever(testsObserver)
        val errorType = "EMPTY_ERROR"
        if (errorType == "EMPTY_ERROR") {
            errorState.title.set(resourceProvider.getString(2131951703))
            errorState.message.set(resourceProvider.getString(2131952186))
        } else if (errorType == "NO_NETWORK_ERROR" || errorType == "NETWORK_ERROR") {
            errorState.title.set(resourceProvider.getString(2131951703))
            errorState.message.set(resourceProvider.getString(2131952186))
        } else {
            errorState.title.set(resourceProvider.getString(2131952138))
            errorState.message.set(resourceProvider.getString(2131952185))
        }
    }
}
