/*
 * Shows a toast for the rating flow: type 0 shows the feedback-sent message unless the rating is
 * exactly 5, and any other type always shows the thank-you message.
 */
package rateapp

import app.callbacks.showToast
import com.mimevel.app.R

class ToastRunnable(val viewModel: RateAppViewModel, val type: Int) : Runnable {
    override fun run() {
        if (type == 0) {
            if (viewModel.rating != 5) {
                val msg = viewModel.resourceProvider.getString(R.string.text_feedback_sent_successfully)
                msg.showToast()
            }
        } else {
            val msg = viewModel.resourceProvider.getString(R.string.text_thank_your_for_rating)
            msg.showToast()
        }
    }

}
