package app.plan3

import android.app.Activity
import app.callbacks.fetchWith
import app.plan.cart.PlanViewModel
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * After a purchase: re-reads the user's plans from Cognito (stored by AuthAttributeConsumer), then,
 * when the list was opened from a feature's plan gate, tells that screen (103, RESULT_OK) and goes
 * back to it. [completion] is the caller's continuation slot and is not used.
 */
class PlanFeatureRefreshCoroutine(
    private val fragment: PlanListFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        suspendCancellableCoroutine<Unit> { continuation ->
            fetchWith { if (continuation.isActive) continuation.resume(Unit) }
        }
        val viewModel = fragment.getViewModel() as PlanViewModel
        viewModel.loadActivePlans()
        if (viewModel.fromFeature.get()) {
            FragmentResultBus.postEvent(FragmentResultEvent(103, Activity.RESULT_OK, null))
            fragment.navigateBack()
        }
    }
}
