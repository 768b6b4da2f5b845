/*
 * Sets the feedback text, icon, button tint and submit-button drawable on the view model from the
 * answer status, then shows the loader for one second and hides it. CORRECT, INCORRECT, and
 * PARTIAL or SKIPPED each get their own set of values. Any other status leaves those four fields
 * unchanged but still runs the loader pause. Because run suspends on the delay, it must be called
 * from a coroutine.
 */
package app.practicetest.ui

import com.mimevel.app.R
import androidx.core.content.ContextCompat
import app.practicetest.model.AnswerStatus

internal class ApplyTypeStyleJob(
    private val styleType: AnswerStatus,
    private val viewModel: PracticeTestViewModel
) {
    suspend fun run() {
        if (styleType == AnswerStatus.CORRECT) {
            viewModel.resultText.set(viewModel.resourceProvider.getString(R.string.text_feedback_maestro))
            viewModel.feedbackIcon.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_done_tick))
            viewModel.buttonTint.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, R.color.accent_green))
            viewModel.feedbackText.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_submit_button_right))
        } else if (styleType == AnswerStatus.INCORRECT) {
            viewModel.resultText.set(viewModel.resourceProvider.getString(R.string.text_incorrect))
            viewModel.feedbackIcon.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_close_red))
            viewModel.buttonTint.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, R.color.color_red_error))
            viewModel.feedbackText.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_submit_button_wrong))
        } else if (styleType == AnswerStatus.PARTIAL || styleType == AnswerStatus.SKIPPED) {
            viewModel.resultText.set(viewModel.resourceProvider.getString(R.string.text_try_again))
            viewModel.feedbackIcon.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_try_again))
            viewModel.buttonTint.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, R.color.color_orange))
            viewModel.feedbackText.set(viewModel.resourceProvider.getDrawable(R.drawable.ic_submit_button_maybe))
        }
        viewModel.loaderVisibility.set(android.view.View.VISIBLE)
        // If the coroutine is cancelled during this delay, the next line never runs and the loader
        // stays VISIBLE.
        kotlinx.coroutines.delay(1000L)
        viewModel.loaderVisibility.set(android.view.View.GONE)
    }
}
