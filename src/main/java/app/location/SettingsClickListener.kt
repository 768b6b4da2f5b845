/*
 * Dialog button handler that opens this app's details page in system settings, using a package URI
 * built from the context's package name, and then dismisses the dialog.
 */
package app.location

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class SettingsClickListener(
    private val context: Context,
    private val fragment: EditProfileFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        fragment.startActivity(intent)
        dialog.dismiss()
    }
}
