/*
 * Handles permission results for MainActivity. For kind 0, a refused grant opens a themed dialog.
 * Its confirm button sends the user to this app's settings page through DialogClickListener kind
 * 0, and its cancel button just closes it. For other kinds, the permission state is checked on
 * return, and a message is shown while notifications are still not granted.
 */
package app.activity.callback

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.pm.PackageManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import app.callbacks.JsonUtils

/**
 * One callback serves two results, chosen by kind: 0 reads the payload as a Boolean grant flag,
 * any other kind as an ActivityResult.
 */
class ResultCallback(
    val activity: MainActivity,
    val kind: Int
) : androidx.activity.result.ActivityResultCallback<Any?> {

    override fun onActivityResult(o: Any?) {
        val context: Context = activity
        when (kind) {
            0 -> {
                val isGranted = o as Boolean
                if (!isGranted) {
                    val builder = MaterialAlertDialogBuilder(context, com.mimevel.app.R.style.AlertDialogTheme)
                    builder.setTitle(context.getString(com.mimevel.app.R.string.permission_phone_error_title))
                    builder.setMessage(context.getString(com.mimevel.app.R.string.permission_phone_error_message))
                    // The activity is passed as the target because DialogClickListener kind 0
                    // casts it to MainActivity to reach its launcher.
                    val positiveAction = DialogClickListener(context, 0)
                    val negativeAction = DialogCancelListener(0)
                    builder.setPositiveButton(context.getString(com.mimevel.app.R.string.try_again), positiveAction)
                    builder.setNegativeButton(context.getString(com.mimevel.app.R.string.cancel), negativeAction)
                    builder.show()
                }
            }
            else -> {
                val result = o as androidx.activity.result.ActivityResult
                // The permission is checked by its string name, and the message appears on every
                // return while it stays ungranted.
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    JsonUtils.showMessage(context.getString(com.mimevel.app.R.string.permission_notification_message))
                }
            }
        }
    }
}
