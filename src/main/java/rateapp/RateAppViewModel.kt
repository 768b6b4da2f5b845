/*
 * Holds the state of a rate-the-app dialog. The plain fields rating, issue checks and comment are
 * read by the request builder. Observables for star icons, colors, visibility, title and loading
 * are there for a layout to bind to. Results come through stateLiveData, which is exposed as
 * state.
 */
package rateapp

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import app.profile2.ApiClient
import com.mimevel.app.R
import presentation.BaseViewModel

class RateAppViewModel(
    resourceProvider: ResourceProvider,
    val rateAppInteractor: ApiClient,
) : BaseViewModel(resourceProvider) {

    /**
     * Written directly rather than observed; loadRateApp and ToastRunnable read them at the moment
     * they run.
     */
    var rating: Int = 0
    var issueOneChecked: Boolean = false
    var issueTwoChecked: Boolean = false
    var issueThreeChecked: Boolean = false
    var comment: String = ""
    val feedbackOne = ObservableString()
    val feedbackTwo = ObservableString()
    val feedbackThree = ObservableString()
    val feedbackFour = ObservableString()
    val feedbackFive = ObservableString()

    val starOneIcon = ObservableString(resourceProvider.getDrawable(R.drawable.star))
    val starOneColor = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.black))
    val starTwoIcon = ObservableString(resourceProvider.getDrawable(R.drawable.star))
    val starTwoColor = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.black))
    val starThreeIcon = ObservableString(resourceProvider.getDrawable(R.drawable.star))
    val starThreeColor = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.black))

    val starOneVisibility = ObservableInt(View.GONE)
    val starTwoVisibility = ObservableInt(View.GONE)

    /**
     * Starts true, matching what the false branch of setLoading sets, along with the title and
     * hidden comment below.
     */
    val loading = ObservableBoolean(true)
    val titleText = ObservableString(resourceProvider.getString(R.string.text_rate_our_app))
    val commentVisibility: ObservableInt = ObservableInt(View.GONE)
    /** The dialog's outcome (RateAppSuccess), posted by the rating request's callback. */
    val state: ActionEvent
        get() = stateLiveData

    /**
     * Nothing is restored from the bundle.
     */
    override fun restoreState(savedState: Bundle?) {}

    /**
     * The observable runs opposite to the argument. setLoading(true) sets loading to false, clears
     * the title and shows the comment area. setLoading(false) sets loading back to true, restores
     * the title string and hides the comment area.
     */
    fun setLoading(loading: Boolean) {
        val commentVisibility = this.commentVisibility
        val titleText = this.titleText
        val loadingState = this.loading
        if (loading) {
            loadingState.set(false)
            titleText.set("")
            commentVisibility.set(View.VISIBLE)
        } else {
            loadingState.set(true)
            titleText.set(resourceProvider.getString(R.string.text_rate_our_app))
            commentVisibility.set(View.GONE)
        }
    }
}
