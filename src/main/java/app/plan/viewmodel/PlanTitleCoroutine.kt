package app.plan.viewmodel

import app.interactor.p
import app.prefs.AppPrefs
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Syncs the user's plans for the saved class on the IO dispatcher, as the sheet does when it opens
 * ([flag] as passed to the plan interactor). [completion] is the caller's continuation slot and is
 * not used.
 */
class PlanTitleCoroutine(
    private val viewModel: PlanViewModel,
    private val flag: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            viewModel.planInteractor.p(AppPrefs.accessToken(), AppPrefs.sessionId(), flag)
        }
    }
}
