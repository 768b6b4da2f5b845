/*
 * Confirms whether to view results. Each of its two UI events dismisses it and reports to the
 * parent fragment through ViewResultConfirmationListener.notifyResult: false for NoOpEvent and
 * true for ViewResultConfirmedEvent. The listener is taken from parentFragment in onAttach and
 * cleared in onDetach, so it is non-null only while attached.
 */
package app.practicetest.view

import app.binding.BindingMapper
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.ui.BaseDialogFragment
import app.lifecycle.NamedEvent
import app.practicetest.ui.QuizStateBinder as ItemState
import app.quiz.events.NoOpEvent
import app.quiz.events.ViewResultConfirmedEvent
import app.ui.binding.ButtonBarBinding2
import model.ComponentBuilder
import androidx.lifecycle.ViewModelProvider
import modules.AppModule

class ViewResultConfirmationDialog : BaseDialogFragment<ComponentBuilder, ItemState, ButtonBarBinding2>() {
    override fun getScreenName() = "ViewResultConfirmationDialog"

    /**
     * Unlike the list fragment, which passes false, this binding is inflated with attachToParent
     * true.
     */
    override fun createViewBinding(layoutInflater: LayoutInflater, parentView: ViewGroup?): BindingMapper = ButtonBarBinding2.inflate(layoutInflater, parentView, true)

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is NoOpEvent -> {
                // The dialog is dismissed before the parent is told; with a null listener the
                // answer is dropped.
                dismiss()
                listener?.notifyResult(false)
            }

            is ViewResultConfirmedEvent -> {
                dismiss()
                listener?.notifyResult(true)
            }
        }
    }

    override fun resizeDialog() {
        super.resizeDialog()
        // The layout's item is bound here, after the base class resizes the dialog.
        viewDataBinding.item = viewModel
    }

    override fun initViewModel() {
        val coreModule = AppModule(4)
        val listModule = AppModule(23)
        val featureModule = AppModule(28)
        val pickerModule = AppModule(13)
        val bindingModule = AppModule(0)
        val formatModule = AppModule(15)
        dependencies = ComponentBuilder(coreModule, listModule, featureModule, pickerModule, bindingModule, formatModule).dependencies()
        val factory = viewModelFactory
        val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        val modelClass = ItemState::class
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass.java)
    }

    var listener: ViewResultConfirmationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast throws if the dialog is hosted by a fragment that is null or does not
        // implement ViewResultConfirmationListener.
        listener = parentFragment as ViewResultConfirmationListener
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the ?. calls in onUiEvent skip the parent, so late events reach no one.
        listener = null
    }
}
