/*
 * Applies each plan-fetch result to a PlanViewModel: loading passes View.VISIBLE to
 * planCountGroup, while an error or a success passes View.GONE. On success it stores the list,
 * binds the first type-1 plan to firstPlanList and the first type-0 plan to secondPlanList, and
 * sets each one's held flag from its planCode. It may also move the selection to that plan. The
 * type-1 plan is handled before the type-0 plan, so when both qualify the later selectPlan call
 * wins.
 */
package app.plan.viewmodel

import android.view.View
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.plan.entity.PlanEntity
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.prefs.AppPrefs

class PlanStateHandler(
    private val viewModel: PlanViewModel,
    private val selectedPlan: Int
) : (FetchResult<List<PlanEntity>>) -> Unit {

    override fun invoke(result: FetchResult<List<PlanEntity>>) {
        when (result) {
            is FetchSuccess -> {
                viewModel.plans = result.data
                viewModel.planCountGroup.h(View.GONE)
                // plan of type 1 goes to the first list, plan of type 0 to the second
                val firstPlan = result.data.firstOrNull { TextHelper.parseIntSafe(it.planType) == 1 }
                if (firstPlan != null) {
                    viewModel.firstPlanList.bind(firstPlan)
                    val raw = AppPrefs.normalize(firstPlan.planCode)
                    // A plan counts as held only when the feature is on and its normalized
                    // planCode is a non-empty JSON object; an empty code gives false without
                    // calling isJsonObject.
                    val isValidJson = AppPrefs.isFeatureOn() && raw.isNotEmpty() && JsonUtils.isJsonObject(raw)
                    viewModel.firstPlanSelected.h(isValidJson)
                    // Example: with a selectedPlan argument of 0 and nothing chosen yet, this
                    // selects type 1 because the view model still holds -1, then the type-0 block
                    // matches the argument and selects 0; with an argument of 1, the type-0 block
                    // meets neither condition and type 1 stays selected.
                    if (selectedPlan == TextHelper.parseIntSafe(firstPlan.planType) || viewModel.selectedPlan == -1) {
                        viewModel.selectPlan(TextHelper.parseIntSafe(firstPlan.planType))
                    }
                    viewModel.refreshPlanState()
                } else {
                    viewModel.firstPlanList.detailsVisible.h(false)
                }
                val secondPlan = result.data.firstOrNull { TextHelper.parseIntSafe(it.planType) == 0 }
                if (secondPlan != null) {
                    viewModel.secondPlanList.bind(secondPlan)
                    val raw = AppPrefs.normalize(secondPlan.planCode)
                    val isValidJson = AppPrefs.isFeatureOn() && raw.isNotEmpty() && JsonUtils.isJsonObject(raw)
                    viewModel.secondPlanSelected.h(isValidJson)
                    if (selectedPlan == TextHelper.parseIntSafe(secondPlan.planType) || viewModel.selectedPlan == -1) {
                        viewModel.selectPlan(TextHelper.parseIntSafe(secondPlan.planType))
                    }
                    viewModel.refreshPlanState()
                } else {
                    viewModel.secondPlanList.detailsVisible.h(false)
                }
            }
            is ErrorResult -> {
                viewModel.planCountGroup.h(View.GONE)
            }
            is FetchLoading -> {
                viewModel.planCountGroup.h(View.VISIBLE)
            }
        }
    }
}
