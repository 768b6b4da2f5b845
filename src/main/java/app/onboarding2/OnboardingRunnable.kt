package app.onboarding2

import androidx.lifecycle.viewModelScope
import app.prefs.AppPrefs
import app.error.ErrorType
import kotlinx.coroutines.launch
import state.LoadingEvent

/**
 * Runnable para manejar operaciones de onboarding
 */
class OnboardingRunnable(val viewModel: OnboardingViewModel, val value: Int): Runnable {

    /**
     * Value 0 only clears loading. Any other value posts for the stored UUID inside a coroutine.
     * Loading stays on while an attempt is left: the post's answer clears it (onboardingSuccess)
     * or runs this again (onboardingError).
     */
    override fun run() {
        when (value) {
            0 -> {
                this.viewModel.setLoading(false)
            }
            else -> {
                val uuid = AppPrefs.getUuid()
                val attemptLeft = this.viewModel.retryCount < 3 && !this.viewModel.isStopped
                this.viewModel.setLoading(true)
                this.viewModel.viewModelScope.launch {
                    retryOnboardingCoroutine(viewModel, uuid)
                }
                if (!attemptLeft) this.viewModel.setLoading(false)
                this.viewModel.eventChannel.showError(ErrorType.NO_ERROR)
                this.viewModel.stateLiveData.postValue(LoadingEvent)
            }
        }
    }
}
