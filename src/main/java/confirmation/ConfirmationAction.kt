package confirmation

import kotlinx.coroutines.CoroutineScope
import logoutviewmodel.LogoutViewModel

/**
 * The log-out dialog's confirm action, run in the view model's scope: logs the user out.
 */
class ConfirmationAction(
    private val viewModel: LogoutViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.logout()
    }
}
