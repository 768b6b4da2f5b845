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
     * Value 0 only clears loading. Any other value posts for the stored UUID inside a coroutine,
     * so the lines after launch run before the post finishes.
     */
    override fun run() {
        when (value) {
            0 -> {
                this.viewModel.setLoading(false)
            }
            else -> {
                val uuid = AppPrefs.getUuid()
                this.viewModel.setLoading(true)
                this.viewModel.viewModelScope.launch {
                    retryOnboardingCoroutine(viewModel, uuid)
                }
                this.viewModel.setLoading(false)
                this.viewModel.eventChannel.showError(ErrorType.NO_ERROR)
                this.viewModel.stateLiveData.postValue(LoadingEvent)
            }
        }
    }
}
