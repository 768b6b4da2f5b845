/*
 * UI step for RegistrationFragment chosen by a case number, mostly posted by AuthErrorHandler
 * after a failed sign-in. Case 0 shows a custom snackbar with a warning icon, white text and a
 * close button, then toggles the view model's user type. Cases 1, 3, 4 and the default show an
 * error. Cases 2 and 5 move the screen to OTP_VERIFY, and case 5 also focuses the first code
 * field. Every case restores the send button.
 */
package app.registration

import com.mimevel.app.R
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.database.migration.ResourceProvider
import app.practicetest.RegistrationViewModel
import app.ui.binding.RegistrationBindingBase
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import app.error.ErrorType

class ViewActionRunnable(val fragment: RegistrationFragment, val type: Int) :
    Runnable {
    override fun run() {
        when (type) {
            // Reached when the recovery suggestion contains USER_NOT_EXISTS.
            0 -> {
                with(fragment) {
                    // The snackbar is stored on the fragment, not in a local, so that
                    // ClickListener type 0 can dismiss it later.
                    snackbar = Snackbar.make(
                        (binding as RegistrationBindingBase).root,
                        (viewModel as RegistrationViewModel).resources.getString(R.string.phone_number_already_exists),
                        Snackbar.LENGTH_LONG
                    )

                    // Customize the snackbar appearance
                    snackbar?.view?.background =
                        (viewModel as RegistrationViewModel).resources.getDrawable(R.drawable.register_failure_toast_bg)

                    // The text view inside the snackbar is looked up by the Material library's id,
                    // so its icon, padding and colour can be set directly.
                    val snackbarTextView = snackbar?.view?.findViewById<View>(
                        com.google.android.material.R.id.snackbar_text
                    ) as TextView
                    snackbarTextView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.agent_warning_icon, 0, 0, 0
                    )
                    snackbarTextView.compoundDrawablePadding =
                        (viewModel as RegistrationViewModel).resources.getDimensionPixelSize(R.dimen.drawable_padding)
                    snackbarTextView.setTextColor(
                        ResourceProvider.getColor(
                            (viewModel as RegistrationViewModel).resources.context,
                            R.color.white
                        )
                    )
                    // adding button image
                    val crossImageView = ImageView(context)
                    crossImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

                    // Wrap-content width with parent height keeps the close icon as tall as the
                    // snackbar's row, and CENTER_INSIDE keeps the image from stretching.
                    val layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                    crossImageView.setImageResource(R.drawable.ic_cross_image)
                    (snackbarTextView.parent as SnackbarContentLayout).addView(
                        crossImageView,
                        layoutParams
                    )

                    // Type 0 dismisses the fragment's stored snackbar when the close icon is
                    // tapped.
                    crossImageView.setOnClickListener(ClickListener(this, 0))

                    snackbar?.show()

                    (viewModel as RegistrationViewModel).toggleUserType()

                    showSendButton()
                }
            }

            // Reached for DAILY_LIMIT_EXCEEDED.
            1 -> {
                with(fragment) {
                    showError(ErrorType.DAILY_LIMIT_EXCEEDED)
                    showSendButton()
                }
            }

            // Reached for TIME_GAP: the screen moves to code entry without an error message.
            // Setting screenState alone does not redraw, so updateUi must follow it.
            2 -> {
                with(fragment) {
                    showSendButton()

                    (viewModel as RegistrationViewModel).apply {
                        screenState = "OTP_VERIFY"
                        updateUi()
                    }
                }
            }

            3 -> {
                with(fragment) {
                    showError(ErrorType.GENERIC)
                    showSendButton()
                }
            }

            // Reached for sign-in failures that are not lambda validation errors. The action is
            // the same as case 3.
            4 -> {
                with(fragment) {
                    showError(ErrorType.GENERIC)
                    showSendButton()
                }
            }

            5 -> {
                with(fragment) {
                    showSendButton()

                    (viewModel as RegistrationViewModel).apply {
                        screenState = "OTP_VERIFY"
                        updateUi()
                    }

                    // After the screen switches to code entry, focus goes to the first code field,
                    // which brings up the keyboard for it.
                    focusAndShowKeyboard((binding as RegistrationBindingBase).registrationLayout.etFirst)
                }
            }

            else -> {
                // Any case number outside 0 to 5 falls back to the generic error.
                with(fragment) {
                    showSendButton()
                    showError(ErrorType.GENERIC)
                }
            }
        }
    }
}
