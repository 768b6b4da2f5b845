/*
 * Dispatches plan-screen actions by code, and the callback overload binds the code in advance.
 * Action 0 relaunches content loading in viewModelScope. Action 1 applies a plan fetch result,
 * including any pending selection. Action 3 either starts a coupon request or clears the overlays.
 * Action 2 and any other code read the plan type from a PlanEntity.
 */
package app.plan.cart

import android.view.View
import androidx.lifecycle.viewModelScope
import app.plan.entity.PlanEntity
import kotlinx.coroutines.launch
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.callbacks.toIntSafe

@Suppress("UNCHECKED_CAST")
internal fun PlanResultLambda(action: Int, viewModel: PlanViewModel, args: Any?) {
    // Action 0 redisplays content, 1 handles a plan fetch result and 3 starts the free trial. Action 2
    // and any other value set the plan type from a PlanEntity.
    when (action) {
        0 -> {
            // The launch is tied to viewModelScope, so it is cancelled along with the view model.
            viewModel.viewModelScope.launch { LoadPlanSuspendLambda(viewModel) }
        }
        1 -> {
            val result = args as FetchResult<*>
            when (result) {
                is FetchSuccess<*> -> {
                    // This is an unchecked cast, so element types are not verified here; a wrong
                    // element type fails only when an element is read.
                    viewModel.plans = result.data as List<PlanEntity>
                    viewModel.progressVisible.set(View.GONE)
                    viewModel.updateSubtitle()
                    viewModel.loadActivePlans()

                    // A selectedIndex of -1 means nothing is pending. A stored index is applied
                    // once plans exist and is then reset, so later fetches do not apply it again.
                    if (viewModel.selectedIndex != -1) {
                        viewModel.setPlanType(viewModel.selectedIndex)
                        viewModel.selectedIndex = -1
                        viewModel.handleSourceResult(false)
                    }
                }
                is ErrorResult -> {
                    viewModel.progressVisible.set(View.GONE)
                }
                is FetchLoading -> {
                    viewModel.progressVisible.set(View.VISIBLE)
                }
                else -> {}
            }
        }
        2 -> {
            // A non-PlanEntity argument throws ClassCastException here and in the default branch.
            viewModel.setPlanType((args as PlanEntity).type.toIntSafe())
        }
        3 -> {
            // A null, non-String or empty argument skips the coupon call and only hides the
            // refresh layer and progress.
            val filter = args as? String
            if (!filter.isNullOrEmpty()) {
                // The return leaves both overlays alone, because ApplyCouponSuspendLambda shows
                // the refresh layer itself.
                viewModel.viewModelScope.launch { ApplyCouponSuspendLambda(viewModel, filter) }
                return
            }
            viewModel.refreshLayerVisible.set(false)
            viewModel.progressVisible.set(View.GONE)
        }
        else -> {
            viewModel.setPlanType((args as PlanEntity).type.toIntSafe())
        }
    }
}

/** The callback form of [PlanResultLambda]: runs [action] with the value it is called with. */
internal fun PlanResultLambda(viewModel: PlanViewModel, action: Int): (Any?) -> Unit =
    { PlanResultLambda(action, viewModel, it) }
