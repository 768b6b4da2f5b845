/*
 * Runs setOnboardingFlagCoroutine on the IO dispatcher; the view model launches it from init.
 */
package app.onboarding2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchOnboardingFlagCoroutine(viewModel: OnboardingViewModel) {
    withContext(Dispatchers.IO) {
        setOnboardingFlagCoroutine(viewModel);
    }
}
