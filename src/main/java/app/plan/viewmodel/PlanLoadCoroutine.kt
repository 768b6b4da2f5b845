package app.plan.viewmodel

import app.interactor.fetchPlans
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the plans of the comparison sheet again, choosing the plan the sheet has selected (or the
 * first one fetched when none is). [completion] is the caller's continuation slot and is not used.
 */
class PlanLoadCoroutine(
    private val viewModel: PlanViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.planInteractor.fetchPlans(PlanStateHandler(viewModel, viewModel.selectedPlan))
    }
}
