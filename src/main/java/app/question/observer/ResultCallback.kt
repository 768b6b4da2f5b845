/*
 * Handles two callbacks for the question list fragment, chosen by kind. Kind 0 restarts the view
 * model's flow after a matching fragment result. Any other kind opens a share sheet, or shows a
 * message when there is nothing to share.
 */
package app.question.observer

import android.os.Bundle
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.question.viewmodel.QuestionViewModel
import app.share.ShareAppBottomSheetFragment
import com.mimevel.core.utility.callback.FragmentResultEvent

class ResultCallback(private val owner: QuestionListFragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val result = o as FragmentResultEvent
                // Only request code 103 with result code -1 acts. isLoaded is set before startFlow
                // runs.
                if (result.requestCode == 103 && result.resultCode == -1) {
                    val vm = owner.viewModel as QuestionViewModel
                    vm.isLoaded = true
                    vm.startFlow()
                }
            }

            else -> {
                // A share message that is null, empty or whitespace-only falls through to the
                // message branch.
                val shareMessage = o as String?
                if (!shareMessage.isNullOrBlank()) {
                    val data = Bundle()
                    data.putString(
                        "BUNDLE_TITLE",
                        (owner.viewModel as QuestionViewModel).resourceProvider.getString(2131952122)
                    )
                    data.putString(
                        "BUNDLE_MESSAGE",
                        shareMessage
                    )
                    val shareDialogFragment = ShareAppBottomSheetFragment()
                    shareDialogFragment.setArguments(data)
                    // The sheet gets a title from resources and the message text as its arguments.
                    TextHelper.showDialog(owner, "ShareAppBottomSheetFragment", shareDialogFragment)
                } else {
                    val resource =
                        (owner.viewModel as QuestionViewModel).resourceProvider.getString(2131952138)
                    JsonUtils.showMessage(resource)
                }
            }
        }
    }
}
