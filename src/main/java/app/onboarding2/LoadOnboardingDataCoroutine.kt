package app.onboarding2

/**
 * Loading is cleared from the fetchUserData callback, once the DAO reports back.
 */
suspend fun loadOnboardingDataCoroutine(viewModel: OnboardingViewModel, uuid: String) {
    viewModel.onboardingInteractor.dao.fetchUserData(uuid) { viewModel.setLoading(false) };
}
