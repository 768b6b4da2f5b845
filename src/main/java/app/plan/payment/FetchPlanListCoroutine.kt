package app.plan.payment

import app.prefs.AppPrefs

class FetchPlanListCoroutine(private val viewModel: PaymentViewModel) {
    suspend operator fun invoke(): Pair<String, String> {
        // Returns the grade and board names of the saved class id.
        return viewModel.moreInteractor.wrapper.loadGradeWithBoard(AppPrefs.getClassId())
    }
}
