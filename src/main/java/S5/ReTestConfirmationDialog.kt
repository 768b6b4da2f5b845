/*
 * Asks the user to confirm retaking a practice test and passes the answer back to the list
 * fragment that opened it. onAttach takes the parent fragment as PracticeTestListFragment, and
 * onDetach clears that reference. An IdleEvent reloads the parent's tests before dismissing, while
 * a NoOpEvent only dismisses.
 */
package S5

import app.practicetest.ui.QuizStateBinder as PreferenceModel
import app.quiz.events.IdleEvent
import app.quiz.events.NoOpEvent
import app.lifecycle.NamedEvent
import app.base.ui.BaseDialogFragment
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import modules.AppModule
import model.ComponentBuilder
import app.ui.binding.ButtonBarBinding

class ReTestConfirmationDialog : BaseDialogFragment<ComponentBuilder, PreferenceModel, ButtonBarBinding>() {
  /**
   * Set only between onAttach and onDetach; null outside that window.
   */
  var parentListener: PracticeTestListFragment? = null

  override fun getScreenName(): String = "ReTestConfirmationDialog"

  override fun createViewBinding(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
  ): ButtonBarBinding = ButtonBarBinding.inflate(layoutInflater, parent, true)

  override fun resizeDialog() {
    super.resizeDialog()
    viewDataBinding.viewModel = viewModel
  }

  override fun initViewModel() {
    database =
      ComponentBuilder(AppModule(4), AppModule(23), AppModule(28), AppModule(13), AppModule(0), AppModule(15)).create()
    viewModel = ViewModelProvider(this, vmFactory)[PreferenceModel::class]
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Requires the dialog to be shown as a child of PracticeTestListFragment; any other parent
    // makes the cast throw.
    parentListener = parentFragment as PracticeTestListFragment
  }

  override fun onDetach() {
    super.onDetach()
    parentListener = null
  }

  override fun onUiEvent(event: NamedEvent) {
    when (event) {
      is NoOpEvent -> dismiss()

      is IdleEvent -> {
        // The safe call skips the reload if the dialog is already detached.
        parentListener?.viewModel?.reloadTests()
        dismiss()
      }
    }
  }

  companion object {
    /**
     * Also used by PracticeTestListFragment as the tag when it shows this dialog.
     */
    const val DIALOG_TAG = "ReTestConfirmationDialog"
  }
}
