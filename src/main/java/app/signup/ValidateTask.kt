package app.signup

// Sends the validated contact-us form as a plan enquiry (POST user/uservoice) and tells the sheet
// when it is done. kind 1 is the contact-us submit.

import app.plan.event.SubmitSucceeded
import app.plan.remote.UserVoiceCall
import app.plan.repository.LearningRepository
import app.prefs.AppPrefs
import com.mimevel.app.plan.data.remote.request.EnterpriseRequest

class ValidateTask(val viewModel: SignupViewModel, val kind: Int) : suspend () -> Unit {

    override suspend fun invoke() {
        val request = EnterpriseRequest(
            name = viewModel.fullName.value?.toString().orEmpty(),
            email = viewModel.email.value?.toString().orEmpty(),
            PhNumber = viewModel.phone.value?.toString().orEmpty(),
            comments = "City: " + viewModel.city.value?.toString()?.trim().orEmpty(),
            className = AppPrefs.getClassId(),
            source = "contactUs"
        )
        UserVoiceCall(viewModel.interactor.b as LearningRepository, request) {
            viewModel.loading.set(false)
            viewModel.events.post(SubmitSucceeded)
        }()
    }
}
