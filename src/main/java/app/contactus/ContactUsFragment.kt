/*
 * Shows a contact form as a bottom sheet bound to a SignupViewModel and reacts to the events that
 * view model emits. initDialog builds the view-model factory and resolves the view model from this
 * fragment's ViewModelStore; createBinding inflates the form layout; initViews hands the view
 * model to the binding, so the view model must exist before initViews runs. handleEvent closes the
 * sheet on a clear request or, after a thank-you toast, on a successful submit, and moves focus to
 * the email field when validation is requested.
 */
package app.contactus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.ui.BaseBottomSheetFragment
import app.base.ui.BottomSheetShowListener
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.lifecycle.NamedEvent
import app.plan.event.ClearRequest
import app.plan.event.SubmitSucceeded
import app.plan.event.ValidateRequest
import app.ui.binding.SubmitFormBindingBase
import app.binding.BindingRegistry as BindingDecoder
import app.binding.BindingMapper
import modules.AppModule
import com.mimevel.app.R
import app.signup.SignupViewModel
import di.ViewModelComponent
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get

class ContactUsFragment: BaseBottomSheetFragment<RepositoryHub, SignupViewModel, SubmitFormBindingBase>() {

    override fun getScreenTag(): String {
        return "ContactUsFragment"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SubmitFormBindingBase {
        // dialog is nullable, so the show listener is attached only when a dialog already exists
        // at the time the binding is created.
        dialog?.setOnShowListener(BottomSheetShowListener())

        val binding: SubmitFormBindingBase = BindingDecoder.inflate(inflater, 2131492936, container, false)
        return binding
    }

    override fun handleEvent(event: NamedEvent) {
       when(event) {
           is ClearRequest -> {
               dismiss()
           }
           is ValidateRequest -> {
               // A validation request always targets tilEmailId; no other field receives focus
               // from this handler.
               JsonUtils.focusField(getViewDataBinding().tilEmailId, requireContext())
           }
           is SubmitSucceeded -> {
               JsonUtils.showToast(viewModel.resourceProvider.getString(R.string.message_thank_you_contact_action))
               dismiss()
           }
       }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        getViewDataBinding().setViewModel(viewModel)
    }

    override fun initDialog() {
        val provider = ViewModelComponent(
            AppModule(25),
            AppModule(23),
            AppModule(18),
            AppModule(0),
            AppModule(0),
            AppModule(28),
            AppModule(13),
            AppModule(0),
            AppModule(15)
        )
        factory = provider.viewModelFactory()
        val viewModelFactory = factory
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        val vmProvider = ViewModelProvider(store, viewModelFactory, extras)
        val modelClass = SignupViewModel::class
        val canonicalName = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key has the same shape as the default key ViewModelProvider builds for
        // get(modelClass), so a plain default lookup on the same store returns this same instance.
        viewModel = vmProvider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName") as SignupViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate right after super.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }
}
