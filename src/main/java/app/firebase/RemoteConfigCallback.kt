/*
 * Handles a failed location-settings task by branching on the ApiException status code. For status
 * 6 it runs owner's optional action and then starts the exception's resolution from the fragment
 * in first, with request code 10506, so the result returns to that fragment. For status 8502 it
 * shows a dialog whose positive button passes second to a DialogClickListener. Any other status is
 * ignored. The casts of first to Fragment and of e to ApiException throw if the caller passes
 * other types.
 */
package app.firebase

import android.content.Context
import android.content.IntentSender
import androidx.fragment.app.Fragment
import app.activity.callback.DialogCancelListener
import app.activity.callback.DialogClickListener
import app.location.LocationSettingsAction
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The location-settings failure callback (kind 1): owner is the optional action run before a
 * resolution, first the fragment, second the action of the settings dialog. Its library roles are
 * in RemoteConfigCallbackLibraryRoles.kt.
 */
class RemoteConfigCallback(
    val owner: Any?,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        val fragment = first as Fragment
        val statusCode = (e as ApiException).statusCode
        if (statusCode != 6) {
            if (statusCode == 8502) {
                // requireActivity throws IllegalStateException if the fragment is not attached at
                // this point.
                val context: Context = fragment.requireActivity()
                val builder =
                    MaterialAlertDialogBuilder(context, 2132017907)
                        .setTitle(context.getString(2131951837))
                        .setMessage(context.getString(2131951836))
                        .setPositiveButton(
                            context.getString(2131952116),
                            DialogClickListener(second as LocationSettingsAction, 1),
                        )
                        .setNegativeButton(
                            context.getString(2131951702),
                            DialogCancelListener(1),
                        )
                builder.show()
            }
        } else {
            val logMessage = owner as LocationSettingsAction?
            try {
                // The action runs before the resolution is launched, even if the launch then
                // fails.
                logMessage?.invoke()
                val resolvableApiException = e as ResolvableApiException
                // A SendIntentException from the launch is caught and dropped, so nothing further
                // happens in that case.
                fragment.startIntentSenderForResult(
                    resolvableApiException.resolution.intentSender,
                    10506,
                    null,
                    0,
                    0,
                    0,
                    null,
                )
            } catch (sendIntentException: IntentSender.SendIntentException) {
            }
        }
    }
}
