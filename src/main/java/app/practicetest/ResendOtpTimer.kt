package app.practicetest

import android.os.CountDownTimer
import android.text.SpannableString
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import java.util.Locale

/**
 * The wait before a new one-time code may be asked for: counts down on the OTP form's timer
 * text; when it ends, the timer text is hidden and the resend button shows again.
 */
class ResendOtpTimer(
    val resourceProvider: ResourceProvider,
    val viewModel: RegistrationViewModel,
) : CountDownTimer(RESEND_WAIT_MS, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000L
        viewModel.resendText.set(SpannableString(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)))
    }

    override fun onFinish() {
        viewModel.timerActive = false
        viewModel.codeInput.set(SpannableString(resourceProvider.getString(R.string.resend_code)))
        viewModel.isTimerVisible.set(false)
    }

    companion object {
        const val RESEND_WAIT_MS = 30_000L
    }
}
