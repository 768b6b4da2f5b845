/*
 * Handles a dialog's confirm button by kind: kind 0 opens this app's system details settings page
 * through the activity's secondActivityLauncher, so its result comes back to that launcher, while
 * any other kind runs an optional callback, stops location updates and dismisses.
 */
package app.activity.callback

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import app.callbacks.LocationUpdater

/**
 * What target must be depends on kind: 0 expects MainActivity, other kinds a nullable function
 * callback.
 */
class DialogClickListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package scheme with the activity's own package name points the settings
                // screen at this app's page.
                val uri: Uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.secondActivityLauncher.launch(intent)
                dialog.dismiss()
            }
            else -> {
                // A null target is allowed here; the nullable cast then yields null and no
                // callback runs.
                val listener = target as (() -> Any?)?
                listener?.invoke()
                LocationUpdater.fusedLocationClient?.removeLocationUpdates(LocationUpdater.locationCallback)
                dialog.dismiss()
            }
        }
    }
}
