package app.onboarding2

import app.bookmark.dao.BookMarkDao

/**
 * Loading is cleared from the fetchBook callback, once the DAO reports back; a book found there
 * selects its board and class (SelectionObserver kind 0).
 */
suspend fun loadOnboardingDataCoroutine(viewModel: OnboardingViewModel, uuid: String) {
    (viewModel.onboardingInteractor.dao as BookMarkDao).fetchBook(uuid) { SelectionObserver(viewModel, 0)(it); viewModel.setLoading(false) }
}
