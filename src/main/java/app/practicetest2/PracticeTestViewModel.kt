/*
 * Holds the practice test screen's state: test id, current question index, review flag, question
 * list and attempt summary. restoreState reads these from a bundle and starts a load in
 * viewModelScope. That load fills questionList, attemptSummary and answerState through
 * PracticeTestFlowCollector and posts refresh events on state. Until restoreState receives a
 * non-null bundle, testId stays empty and nothing is loaded.
 */
package app.practicetest2

import app.observable.ObservableBoolean
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.data.MultiRoleHandler
import app.lifecycle.ActionEvent
import app.practicetest.cache.PracticeTestEntity
import presentation.InteractorViewModel
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import kotlinx.coroutines.launch

class PracticeTestViewModel(
    resourceProvider: ResourceProvider,
    practiceTestInteractor: MultiRoleHandler
) : InteractorViewModel(resourceProvider, practiceTestInteractor) {
    @JvmField
    val interactor: MultiRoleHandler = practiceTestInteractor
    @JvmField
    var isReview: Boolean = false
    @JvmField
    val answerState: ObservableBoolean = ObservableBoolean()
    /**
     * -1 is both the initial value and the value restored when the bundle lacks the key.
     */
    @JvmField
    var questionIndex: Int = -1
    @JvmField
    var questionList: List<*> = emptyList<Any>()
    @JvmField
    var testId: String = ""
    @JvmField
    var attemptSummary: PracticeTestEntity? = null

    /** The question list's refresh events (RefreshQuestionNumberList) reach the screen here. */
    val state: ActionEvent get() = stateLiveData

    /** Question clicks from the list's adapter. */
    val actionEvent: ActionEvent get() = stateLiveData

    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            testId = bundle.getString("BUNDLE_PRACTICE_TEST_ID", "")
            questionIndex = bundle.getInt("BUNDLE_QUESTION_INDEX", -1)
            isReview = bundle.getBoolean("BUNDLE_IS_REVIEW", false)
            // Every non-null bundle starts another collection, and each one runs within
            // viewModelScope until that scope is cancelled or the flow ends.
            viewModelScope.launch {
                PracticeTestLoadCoroutine(this@PracticeTestViewModel).load()
            }
        }
    }

    init {
        // Subtitle and icon are fixed at construction from resources.
        subtitle.h(resourceProvider.getString(R.string.text_button_select_practice_test))
        icon.h(resourceProvider.getDrawable(R.drawable.ic_practice_test))
    }


}
