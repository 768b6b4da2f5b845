package app.registration

import kotlinx.coroutines.CoroutineScope

/**
 * A code confirmation that did not sign the user in (the custom challenge asks again: the code was
 * wrong): on the main thread the entered digits are cleared, the wrong-code error shows and, a
 * second later, the first code box takes the focus again (LaunchCoroutine, FocusRequestCoroutine).
 */
class IncompleteSignInCoroutine(
    private val fragment: RegistrationFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LaunchCoroutine(fragment).run()
    }
}
