/*
 * Passes the stored user id, token and false to the plan interactor's p.
 */
package app.plan.cart

import app.interactor.p
import app.prefs.AppPrefs

internal suspend fun CartSyncSuspendLambda(viewModel: PlanViewModel) {
    viewModel.planInteractor.p(AppPrefs.userId(), AppPrefs.token(), false)
}
