/*
 * Runs CartSyncSuspendLambda on the IO dispatcher, so the interactor call with stored credentials
 * happens off the caller's thread.
 */
package app.plan.cart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RefreshCartSuspendLambda(viewModel: PlanViewModel) {
    withContext(Dispatchers.IO) {
        CartSyncSuspendLambda(viewModel)
    }
}
