/*
 * Posts onboarding data on the IO dispatcher unless three attempts were made or isStopped is set;
 * each attempt is counted before sending.
 */
package app.onboarding2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun retryOnboardingCoroutine(viewModel: OnboardingViewModel, uuid: String) {
    if (viewModel.retryCount < 3 && !viewModel.isStopped) {
        viewModel.retryCount = viewModel.retryCount + 1;
        withContext(Dispatchers.IO) {
            postOnboardingDataCoroutine(viewModel, uuid);
        }
    }
}
