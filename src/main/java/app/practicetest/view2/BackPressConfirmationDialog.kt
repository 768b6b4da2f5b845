/*
 * Confirmation dialog for leaving a practice test. A NoOpEvent only dismisses it. An IdleEvent
 * dismisses it, clears firstLoad on the parent PracticeTestFragment's view model and navigates
 * that parent back. The parent reference is held only from onAttach to onDetach, so an event that
 * arrives while the dialog is detached just dismisses it.
 */
package app.practicetest.view2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseDialogFragment
import app.lifecycle.NamedEvent
import app.practicetest.ui.QuizStateBinder
import app.quiz.events.IdleEvent
import app.quiz.events.NoOpEvent
import app.ui.binding.ActionButtonBinding
import model.ComponentBuilder
import modules.AppModule

class BackPressConfirmationDialog : BaseDialogFragment<ComponentBuilder, QuizStateBinder, ActionButtonBinding>() {

    /**
     * Non-null only between onAttach and onDetach; the safe call in onUiEvent skips the parent's
     * navigation when this is null.
     */
    private var listener: PracticeTestFragment? = null

    public override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ActionButtonBinding {
        return ActionButtonBinding.inflate(inflater, container, true)
    }

    public override fun onUiEvent(event: NamedEvent) {
        if (event is NoOpEvent) {
            dismiss()
        } else if (event is IdleEvent) {
            // Leaving is confirmed: close the test screen without asking again
            dismiss()
            listener?.let {
                // Once firstLoad is false, the parent's handleBackPressed stops opening this
                // dialog and posts result 104 instead.
                it.viewModel.firstLoad = false
                it.navigateBack()
            }
        }
    }

    public override fun resizeDialog() {
        super.resizeDialog()
        viewDataBinding.viewModel = viewModel
    }

    public override fun initViewModel() {
        component = ComponentBuilder(AppModule(4), AppModule(23), AppModule(28), AppModule(13), AppModule(0), AppModule(15)).build()
        viewModel = ViewModelProvider(this, factory)[QuizStateBinder::class.java]
    }

    public override fun getScreenName() = "BackPressConfirmationDialog"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires this dialog to be a child of a PracticeTestFragment; any other parent, or none,
        // makes the cast throw.
        listener = parentFragment as PracticeTestFragment
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
