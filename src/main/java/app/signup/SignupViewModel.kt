package app.signup

// The contact-us (plan enquiry) form's view model: name, email, phone and city with their error
// and invalid flags, shown by SignupFormBinding in ContactUsFragment.

import android.os.Bundle
import app.database.migration.ResourceProvider
import app.interactor.InteractorWrapper
import app.lifecycle.ActionEvent
import app.observable.ObservableBoolean
import app.observable.ObservableString
import presentation.ResourceViewModel

class SignupViewModel(resourceProvider: ResourceProvider, val interactor: InteractorWrapper) :
    ResourceViewModel(resourceProvider) {

    val fullName = ObservableString("")
    val fullNameError = ObservableString()
    val fullNameInvalid = ObservableBoolean(false)
    val email = ObservableString("")
    val emailError = ObservableString()
    val emailInvalid = ObservableBoolean(false)
    val phone = ObservableString("")
    val phoneError = ObservableString()
    val phoneInvalid = ObservableBoolean(false)
    val city = ObservableString("")
    val cityError = ObservableString()
    val cityInvalid = ObservableBoolean(false)
    val loading = ObservableBoolean(false)

    /** The events the sheet handles (ClearRequest, ValidateRequest, SubmitSucceeded). */
    val events: ActionEvent get() = stateLiveData

    val resources: ResourceProvider get() = resourceProvider

    override fun restoreState(savedState: Bundle?) {
    }
}
