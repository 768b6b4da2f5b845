/*
 * Asks the repository to load onboarding data, passing false as its flag.
 */
package app.onboarding2

import app.plan.repository.LearningRepository

suspend fun setOnboardingFlagCoroutine(viewModel: OnboardingViewModel) {
    (viewModel.onboardingInteractor.repository as LearningRepository).loadOnboardingData(false);
}
