/*
 * Accepts a sign-out result and deliberately does nothing with it.
 */
package app.callbacks

import com.amplifyframework.auth.result.AuthSignOutResult
import com.amplifyframework.core.Consumer

class AuthSignOutConsumer : Consumer<AuthSignOutResult> {
    override fun accept(result: AuthSignOutResult) {
        // The sign-out result is ignored.
    }
}
