/*
 * Runs loadOnboardingDataCoroutine on the IO dispatcher; the book lookup's callback later clears
 * loading.
 */
package app.onboarding2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runOnboardingLoadCoroutine(viewModel: OnboardingViewModel, uuid: String) {
    withContext(Dispatchers.IO) {
        loadOnboardingDataCoroutine(viewModel, uuid);
    }
}
