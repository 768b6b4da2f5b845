/*
 * Handles results for MoreFragment in two roles. As a fragment result listener it refreshes the
 * owner's view model after a successful login, logout or profile update. As a review-task listener
 * it launches the in-app review flow or falls back to the rate-app dialog. poll matters only in
 * the first role.
 */
package ui.more

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import kotlinx.coroutines.launch
import app.prefs.AppPrefs
import app.callbacks.JsonUtils

// poll selects the fragment result handled: 0 login, 1 logout, anything else profile update.
class MoreResultListener(val owner: MoreFragment, val poll: Int) : FragmentResultListener, OnCompleteListener<ReviewInfo>, OnFailureListener {
    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (poll) {
            0 -> {
                // getBoolean returns false when the key is absent, so such a bundle is treated as
                // a failed login.
                val didLoginSuccess = bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")
                if (didLoginSuccess) {
                    // The UI refreshes at once and again when fetchProfile invokes its callback.
                    AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", true)
                    val viewModel = owner.viewModel
                    viewModel.refreshUi()
                    JsonUtils.fetchProfile(false) { viewModel.refreshUi() }
                }
            }
            1 -> {
                val didLogoutSuccess = bundle.getBoolean("BUNDLE_LOGOUT_SUCCESS")
                if (didLogoutSuccess) {
                    owner.viewModel.refreshUi()
                }
            }
            else -> {
                val isProfileUpdated = bundle.getBoolean("BUNDLE_PROFILE_UPDATED")
                if (isProfileUpdated) {
                    val viewModel = owner.viewModel
                    viewModel.refreshUi()
                    // loadProfileName runs in viewModelScope, so it is cancelled if the view model
                    // is cleared.
                    viewModel.viewModelScope.launch { viewModel.loadProfileName() }
                }
            }
        }
    }

    override fun onFailure(error: Exception) = owner.showRateAppDialog()

    /**
     * A successful request with internet access launches the flow, a successful one without access
     * shows nothing, and a failed one shows the rate-app dialog.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            val reviewInfo = task.result!!
            // This holds because MoreFragment attaches this listener only after finding
            // reviewManager non-null.
            val reviewManager = owner.reviewManager!!
            if (JsonUtils.hasInternetAccess(owner)) {
                val flow = reviewManager.launchReviewFlow(owner.requireActivity(), reviewInfo)
                // The flow's completion is ignored and nothing is recorded here.
                flow.addOnCompleteListener { }
            }
        } else {
            owner.showRateAppDialog()
        }
    }
}
