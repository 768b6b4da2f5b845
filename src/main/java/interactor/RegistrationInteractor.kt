package interactor

import app.data.remote.ApiInterceptor
import app.lifecycle.ActionEvent
import app.plan.entity.ProfileRepository
import app.registration.data.RegistrationDataSource
import app.registration.form.SubmitEvent
import app.wrapper.TaggedWrapper

/**
 * The sign-up screen's interactor (RegistrationViewModel's; RegistrationFragment builds it with
 * kind 10 and ModeDispatcher kind 1 hands it to the view model): [repository] is the kind-7
 * ProfileRepository over the screen's RegistrationDataSource. Results reach the screen as events
 * on [events], the view model's event stream.
 */
class RegistrationInteractor(
    @JvmField val kind: Int,
    @JvmField val sourceWrapper: TaggedWrapper,
    @JvmField val repository: ProfileRepository,
) : ApiInterceptor {

    /** The screen's event stream (set by RegistrationViewModel). */
    lateinit var events: ActionEvent

    val dataSource: RegistrationDataSource
        get() = repository.first as RegistrationDataSource

    /**
     * Runs when the sign-up screen opens: refreshes the cached terms and conditions that its
     * footer ("By continuing you agree to our Terms and Conditions") and terms line open.
     */
    suspend fun postSignupWelcome() {
        dataSource.fetchTerms { }
    }

    /**
     * A new user submitted [phone] and [email]: the screen signs the number up (SubmitEvent, with
     * the email in the name slot as the OTP step sends it, and this install's id as kid); the
     * sign-in that follows the sign-up sends the one-time code to the phone.
     */
    suspend fun sendPhoneVerificationOtp(phone: String, email: String) {
        events.post(SubmitEvent(phone, email, dataSource.installId()))
    }
}
