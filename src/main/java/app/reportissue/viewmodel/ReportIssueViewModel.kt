/*
 * Backs a report-an-issue form: selectOption records one of four category labels and flips the
 * matching observable flag, while the typed text reaches descriptionInput and, through the
 * description property, issueDescription. submit checks that a category is chosen and that
 * descriptionInput is not blank, reporting each failure to the user. If both checks pass and the
 * network is available, it switches the form to its loading state and posts a ReportIssueRequest
 * on the IO dispatcher. The request is built from the ids restored by restoreState, selectedOption
 * and issueDescription. When offline, it shows a generic error through toaster instead.
 */
package app.reportissue.viewmodel

import android.os.Bundle
import android.view.View
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.observable.ObservableInt
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.error.ErrorType
import app.lifecycle.ActionEvent
import app.kotlin.collections.ObserverLambda
import app.events.StateEvent
import app.onboarding2.ErrorStateHolder
import app.wrapper.TaggedWrapper
import com.mimevel.app.R
import com.mimevel.app.reportissue.data.service.model.ObjectModel
import com.mimevel.app.reportissue.data.service.model.ReportIssueRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.InteractorViewModel
import sdk.network.ServiceAdapter

class ReportIssueViewModel(resourceProvider: ResourceProvider, reportIssueInteractor: TaggedWrapper) :
    InteractorViewModel(resourceProvider, reportIssueInteractor) {

    /**
     * Kept as a property so submit can unwrap it down to the ServiceAdapter that posts the report.
     */
    private val reportIssueInteractor = reportIssueInteractor


    /**
     * These identify the reported item and are sent inside ObjectModel; they stay empty when no
     * saved state was restored.
     */
    var questionId: String = ""
    var solutionId: String = ""
    var source: String = ""


    /**
     * Holds the label last passed to selectOption and is sent as the request's message, even when
     * that label matched none of the four options.
     */
    var selectedOption: String = ""
    /**
     * After selectOption at most one of these four flags is true; submit needs at least one of
     * them set.
     */
    val isOptionOneSelected = ObservableBoolean(false)
    val isOptionTwoSelected = ObservableBoolean(false)
    val isOptionThreeSelected = ObservableBoolean(false)
    val isOptionFourSelected = ObservableBoolean(false)


    /**
     * Sent as the request's description; this is a separate field from descriptionInput, which is
     * the one submit validates.
     */
    var issueDescription: String = ""

    /** The typed description under the name the form's binding writes it by. */
    var description: String
        get() = issueDescription
        set(value) {
            issueDescription = value
        }
    val descriptionInput = ObservableString()
    val errorMessage = ObservableString()
    val isDescriptionErrorVisible = ObservableBoolean()

    /**
     * Changed together with buttonText and progressVisibility only through setLoading.
     */
    val isNotLoading = ObservableBoolean(true)
    val buttonText = ObservableString(resourceProvider.getString(R.string.label_submit_caps))

    val progressVisibility = ObservableInt(View.GONE)


    /**
     * Built on stateLiveData, the same event stream that title exposes.
     */
    val toaster = ErrorStateHolder(resourceProvider, stateLiveData)

    /** The report's outcome (ReportSuccess / ReportError), posted by the request's callback. */
    val title: ActionEvent
        get() = stateLiveData

    /** The error toaster under the name the request's callback uses. */
    val errorHandler: ErrorStateHolder
        get() = toaster

    init {
        subtitle.set(resourceProvider.getString(R.string.label_type_issue))
        icon.set(resourceProvider.getDrawable(R.drawable.ic_menu_report_issue))
    }

    /**
     * A null bundle leaves all three ids unchanged, and a missing key gives an empty string.
     */
    override fun restoreState(savedState: Bundle?) {
        savedState?.let {
            questionId = it.getString("BUNDLE_QUESTION_ID", "")
            solutionId = it.getString("BUNDLE_SOLUTION_ID", "")
            source = it.getString("BUNDLE_SOURCE", "")
        }
    }

    fun submit() {
        // Both checks always run, so a user who skips both fields sees the toast and the field
        // error at the same time.
        var isValid = true

        if (!(isOptionOneSelected.get() || isOptionTwoSelected.get() || isOptionThreeSelected.get() || isOptionFourSelected.get())) {
            isValid = false
            JsonUtils.showToast(resourceProvider.getString(R.string.error_select_an_option))
        }

        // Whitespace-only input counts as empty: "   " trims to "" and fails the check.
        val inputText = (descriptionInput.get() as String?)?.trim()
        if (inputText.isNullOrEmpty()) {
            isValid = false
            isDescriptionErrorVisible.set(true)
            val errorText = resourceProvider.getString(R.string.error_enter_issue_detail)
            errorMessage.set(errorText)
        }
        if (isValid) {
            if (JsonUtils.isNetworkAvailable()) {
                // Set on the calling thread before the coroutine starts, so the form shows
                // progress while the post is running.
                setLoading(true)
                viewModelScope.launch {
                    // The post call runs on the IO dispatcher rather than the main thread.
                    withContext(Dispatchers.IO) {
                        // Uses the ids from restoreState, which are empty strings if nothing was
                        // restored.
                        val objectModel = ObjectModel(questionId, solutionId)
                        ((reportIssueInteractor.value as TaggedWrapper).value as ServiceAdapter).post(
                            callback = ObserverLambda(this@ReportIssueViewModel, 2) as (Any?) -> Unit,
                            request = ReportIssueRequest(
                                source = source,
                                objectModel,
                                message = selectedOption,
                                description = issueDescription

                            ),
                            relativeUrl = "user/bugreport",
                            tag = "callRateAppAPI"
                        )
                    }

                }
            } else {
                // Offline path: no request is made; the generic error is shown and the state event
                // is reset to DEFAULT.
                toaster.showError(ErrorType.GENERIC)
                stateLiveData.value = StateEvent.DEFAULT
            }
        }

    }

    /**
     * Matching compares against localized resource strings, so callers must pass the exact label
     * text; passing the label_quiz text sets only the third flag, and any other text clears all
     * four.
     */
    fun selectOption(option: String) {
        selectedOption = option
        when (option) {
            resourceProvider.getString(R.string.label_question) -> {
                isOptionOneSelected.set(true)
                isOptionTwoSelected.set(false)
                isOptionThreeSelected.set(false)
                isOptionFourSelected.set(false)

            }

            resourceProvider.getString(R.string.label_solution) -> {
                isOptionOneSelected.set(false)
                isOptionTwoSelected.set(true)
                isOptionThreeSelected.set(false)
                isOptionFourSelected.set(false)
            }

            resourceProvider.getString(R.string.label_quiz) -> {
                isOptionOneSelected.set(false)
                isOptionTwoSelected.set(false)
                isOptionThreeSelected.set(true)
                isOptionFourSelected.set(false)
            }

            resourceProvider.getString(R.string.label_others) -> {
                isOptionOneSelected.set(false)
                isOptionTwoSelected.set(false)
                isOptionThreeSelected.set(false)
                isOptionFourSelected.set(true)
            }

            else -> {
                isOptionOneSelected.set(false)
                isOptionTwoSelected.set(false)
                isOptionThreeSelected.set(false)
                isOptionFourSelected.set(false)
            }
        }
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            isNotLoading.set(false)
            // The label is blanked while the progress indicator is visible and restored from
            // resources when loading ends.
            buttonText.set("")
            progressVisibility.set(View.VISIBLE)
        } else {
            isNotLoading.set(true)
            buttonText.set(resourceProvider.getString(R.string.label_submit_caps))
            progressVisibility.set(View.GONE)
        }
    }
}
