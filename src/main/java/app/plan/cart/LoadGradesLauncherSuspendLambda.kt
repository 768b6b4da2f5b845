/*
 * Runs LoadGradesSuspendLambda on the IO dispatcher, which keeps its blocking Room query off the
 * caller's thread.
 */
package app.plan.cart

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoadGradesLauncherSuspendLambda(viewModel: PlanViewModel) {
    withContext(Dispatchers.IO) {
        LoadGradesSuspendLambda(viewModel)
    }
}
