package app.plan.payment

import app.profile2.Credentials
import app.prefs.AppPrefs

class FetchPlanListCoroutine(private val viewModel: PaymentViewModel) {
    suspend operator fun invoke(): Any? {
        // Returns the profile for the saved class id, typed only as Any?.
        return (viewModel.moreInteractor.source as Credentials).getProfile(AppPrefs.getClassId())
    }
}
