/*
 * Handles a dialog button press by kind: kind 1 dismisses the dialog and stops updates on the
 * shared LocationUpdater client, while 0 and any other kind just cancel it.
 */
package app.activity.callback

import android.content.DialogInterface
import app.callbacks.LocationUpdater

class DialogCancelListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.cancel()
            }
            1 -> {
                dialog.dismiss()
                LocationUpdater.fusedLocationClient?.removeLocationUpdates(LocationUpdater.locationCallback)
            }
            else -> {
                dialog.cancel()
            }
        }
    }
}
