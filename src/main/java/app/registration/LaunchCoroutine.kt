/*
 * Runs the OTP reset on the main dispatcher, because that reset touches views and must run on the
 * UI thread.
 */
package app.registration

import app.registration.FocusRequestCoroutine as MainThreadUpdateCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LaunchCoroutine(
    private val dialog: RegistrationFragment
) {

    suspend fun run() {
        withContext(Dispatchers.Main) {
            MainThreadUpdateCoroutine(dialog).run()
        }
    }
}
