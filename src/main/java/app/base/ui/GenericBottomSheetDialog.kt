/*
 * Bottom sheet dialog in the app's bottom sheet theme. It holds a card binding inflated when the
 * dialog is constructed and an optional ProfileOutcomeHandler view model that screens assign.
 */
package app.base.ui

import android.content.Context
import app.profile.ProfileOutcomeHandler
import app.ui.binding.ItemCardBinding2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mimevel.app.R

class GenericBottomSheetDialog(context: Context) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {

    /**
     * Inflated from the dialog's own layoutInflater, so the binding exists as soon as the
     * constructor returns.
     */
    val binding: ItemCardBinding2 =
        ItemCardBinding2.inflate(layoutInflater)
    var genericBottomSheetVM: ProfileOutcomeHandler? = null

    /** The sheet's view model under the name the screens assign it by (= genericBottomSheetVM). */
    var viewModel: ProfileOutcomeHandler?
        get() = genericBottomSheetVM
        set(value) { genericBottomSheetVM = value }

    override fun dismiss() {
        super.dismiss()
        genericBottomSheetVM?.also {
            if (it == null) {
                null
            } else {
                Unit
            }
        }
    }
}
