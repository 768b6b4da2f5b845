/*
 * Dialog with a transparent window whose binding is chosen by type: TYPE_CARD_BASE inflates the
 * card layout, and every other value inflates the button layout. The caller sets the content view,
 * either through bindViewModel or by setting up the button binding directly, as ResultRunnable
 * does.
 */
package app.registration

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.onboarding2.ErrorStateHolder
import app.ui.binding.ButtonBinding
import app.ui.binding.CardBaseBinding

class GenericDialog(context: Context, val type: Int) : Dialog(context) {

    /**
     * The binding is inflated when the dialog is constructed, so its type is fixed for the
     * dialog's whole life.
     */
    val binding: ViewDataBinding = when (type) {
        TYPE_CARD_BASE -> DataBindingUtil.inflate<CardBaseBinding>(layoutInflater, 2131492922, null, false)
        else -> DataBindingUtil.inflate<ButtonBinding>(layoutInflater, 2131492918, null, false)
    }

    /**
     * Both branches do the same work: call super first, then clear the window background so only
     * the inflated layout's own shape is drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        when (type) {
            TYPE_BUTTON -> {
                super.onCreate(savedInstanceState)
                // setting transparent background for the dialog
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            else -> {
                super.onCreate(savedInstanceState)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    // Always binds through the card layout, whatever the dialog type
    fun bindViewModel(genericDialogViewModel: ErrorStateHolder) {
        setCancelable(true)
        // This cast only works when type is TYPE_CARD_BASE. On a TYPE_BUTTON dialog the binding is
        // a ButtonBinding, and the cast throws.
        val cardBaseBinding = binding as CardBaseBinding
        cardBaseBinding.setViewModel(genericDialogViewModel)
        // The binding's root becomes the dialog's content, so call this before show().
        setContentView(cardBaseBinding.root)
    }

    companion object {
        const val TYPE_BUTTON = 0
        const val TYPE_CARD_BASE = 1
    }
}
