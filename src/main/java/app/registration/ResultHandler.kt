/*
 * A one-argument callback whose kind picks the action: kind 0 launches the phone-hint request from
 * a PendingIntent, and any other kind starts the OTP reset in the fragment's lifecycle scope.
 */
package app.registration

import android.app.PendingIntent
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.registration.LaunchCoroutine as FirebaseHandlerCoroutine

class ResultHandler(
    val dialog: RegistrationFragment,
    val kind: Int // 0: launches the PendingIntent's sender, else: starts FirebaseHandlerCoroutine
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                p1 as PendingIntent
                val request = IntentSenderRequest.Builder(p1.intentSender).build()
                dialog.phoneHintLauncher.launch(request)
            }
            else -> {
                // This cast only checks the type, and a non-String argument throws
                // ClassCastException.
                p1 as String
                dialog.lifecycleScope.launch {
                    FirebaseHandlerCoroutine(dialog).run()
                }
            }
        }
        return Unit
    }
}
