/*
 * Runs one of three actions on EditProfileFragment chosen by kind, and each of them closes the
 * error bottom sheet. Kind 0 opens the system location-source settings for a result, kind 1 shows
 * a string resource as a message, and any other kind only dismisses the sheet.
 */
package app.location

import android.content.Intent
import app.callbacks.JsonUtils

class LocationSettingsAction(
    private val fragment: EditProfileFragment,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (fragment.activity != null && !fragment.requireActivity().isFinishing && fragment.isAdded) {
                    fragment.dismissErrorBottomSheet()
                    // 10506 comes back as the request code in the fragment's onActivityResult.
                    fragment.startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 10506)
                }
            }
            1 -> {
                if (fragment.activity != null && !fragment.requireActivity().isFinishing && fragment.isAdded) {
                    fragment.dismissErrorBottomSheet()
                    JsonUtils.showMessage(fragment.viewModel.resourceProvider.getString(2131952001))
                }
            }
            else -> {
                fragment.dismissErrorBottomSheet()
            }
        }
    }
}
