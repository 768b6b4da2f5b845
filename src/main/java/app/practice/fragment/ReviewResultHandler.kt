/*
 * Carries callbacks back into PracticeTestReviewFragment. The fragment creates one instance with
 * kind 0 as its FragmentResultBus callback and one with kind 1 for the share link result. Both
 * branches read from fragment.viewModel, so they assume the fragment's view model is already set
 * when they run.
 */
package app.practice.fragment

import android.os.Bundle
import app.callbacks.JsonUtils
import app.callbacks.showDialogSafely
import app.share.ShareAppBottomSheetFragment
import com.mimevel.core.utility.callback.FragmentResultEvent
import kotlin.jvm.internal.Lambda

/**
 * With `kind` 0 handles the results of the screens opened from the review; otherwise shows the
 * share sheet for the built share message, or an error toast when there is none.
 */
class ReviewResultHandler(
    val fragment: PracticeTestReviewFragment,
    val kind: Int,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                // With kind 0 the result must be a FragmentResultEvent; any other type throws
                // ClassCastException.
                val event = result as FragmentResultEvent
                when (event.requestCode) {
                    105 -> {
                        // -1 is the value of Activity.RESULT_OK. Any other result code, or a
                        // request code other than 105 or 106, is ignored.
                        if (event.resultCode == -1) {
                            // If data is null nothing happens. If the key is missing, getInt
                            // returns 0, so the review jumps to the first question.
                            event.data?.getInt("BUNDLE_QUESTION_INDEX")?.let {
                                fragment.viewModel.goToQuestion(it)
                            }
                        }
                    }
                    106 -> {
                        if (event.resultCode == -1) {
                            fragment.viewModel.publishResult()
                        }
                    }
                }
                return Unit
            }
            else -> {
                // A null or blank message, for example "  ", falls through to the toast instead of
                // opening the share sheet.
                val shareMessage = result as String?
                if (shareMessage != null && !shareMessage.isBlank()) {
                    val sheet = ShareAppBottomSheetFragment()
                    val bundle = Bundle()
                    bundle.putString(
                        "BUNDLE_TITLE",
                        fragment.viewModel.resourceProvider.getString(2131952120),
                    )
                    bundle.putString("BUNDLE_MESSAGE", shareMessage)
                    sheet.arguments = bundle
                    fragment.showDialogSafely("ShareAppBottomSheetFragment", sheet)
                } else {
                    JsonUtils.showToast(fragment.viewModel.resourceProvider.getString(2131952138))
                }
                return Unit
            }
        }
    }
}
