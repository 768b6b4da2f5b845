/*
 * Holds the state of the plan selection screen: restoreState starts the plan fetch, whose
 * PlanStateHandler fills plans and the two item view models, and loads the grade text. selectPlan
 * records the chosen type in selectedPlan and selectedIndex and then calls refreshPlanState, which
 * recomputes label, colour, icon, status text, notice and enabled flag from plans and
 * selectedPlan. The properties near the end return the same observable objects under other names,
 * so a write through either name is seen through both.
 */
package app.plan.viewmodel

import app.interactor.p
import app.interactor.fetchPlans
import android.os.Bundle
import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.database.migration.ResourceProvider
import app.plan.cart.CartItemViewModel
import app.plan.entity.PlanEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import interactor.MoreInteractorHolder
import app.prefs.AppPrefs
import presentation.ResourceViewModel
import androidx.core.content.ContextCompat
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString

class PlanViewModel(
    resourceProvider: ResourceProvider,
    val planInteractor: InteractorWrapper,
    val moreInteractor: MoreInteractorHolder
) : ResourceViewModel(resourceProvider) {

    var plans: List<PlanEntity> = emptyList()
    val sessionId = AppPrefs.sessionId()
    var fromFeatureFlag = false
    @JvmField
    val fromFeatureState = ObservableBoolean(false)
    @JvmField
    var selectedPlan = -1
    @JvmField
    val firstPlanList = CartItemViewModel(resourceProvider) { selectPlan(TextHelper.parseIntSafe(it.planType)) }
    @JvmField
    val secondPlanList = CartItemViewModel(resourceProvider) { selectPlan(TextHelper.parseIntSafe(it.planType)) }
    @JvmField
    val titleText = ObservableString()
    val priceText = ObservableString()
    val selectedIndex = ObservableInt()
    val labelText = ObservableString()
    val labelColor = ObservableString(
        ContextCompat.getColorStateList(resourceProvider.context, 2131034268)
    )
    val iconRes = ObservableString()
    val statusText = ObservableString()
    val enabledFlag = ObservableBoolean()
    val firstPlanSelected = ObservableBoolean()
    val secondPlanSelected = ObservableBoolean()
    val hasNotice = ObservableBoolean()
    @JvmField
    val firstSelectedDefault = ObservableBoolean(true)
    /**
     * Starts at 8, the value of View.GONE; PlanStateHandler passes View.VISIBLE while loading and
     * View.GONE once a result arrives.
     */
    val planCountGroup = ObservableInt(8)

    // The names the result handler (request 107) uses for the held-plan flags it resets.
    /** The user holds the type-1 plan. */
    val isPlanSelected: ObservableBoolean
        get() = firstPlanSelected
    /** The user holds the type-0 plan. */
    val isCouponApplied: ObservableBoolean
        get() = secondPlanSelected
    /** The offer notice shown to a type-0 holder looking at the type-1 plan. */
    val isOfferShown: ObservableBoolean
        get() = hasNotice

    // The names the comparison sheet's binding (fragment_plan_feature_comparison) reads.
    /** The action button's text. */
    @JvmField
    val firstMonthSelected: ObservableString = statusText
    @JvmField
    val titlePrice: ObservableString = priceText
    /** Set while the user already holds the selected plan: the action button is then disabled. */
    @JvmField
    val enableFlag: ObservableBoolean = enabledFlag

    override fun restoreState(bundle: Bundle?) {
        bundle?.getBoolean("BUNDLE_FROM_FEATURE", false)?.let {
            fromFeatureState.h(it)
        }
        // A missing bundle makes this argument null, which goes through TextHelper.orZero; the
        // value decides which plan PlanStateHandler selects.
        val selected = TextHelper.orZero(bundle?.getInt("BUNDLE_SELECTED_PLAN", 0))
        // The three jobs are launched separately in viewModelScope, so nothing here orders the p
        // call before the plan fetch, and all are cancelled when the view model is cleared.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val token = AppPrefs.accessToken()
                val session = AppPrefs.sessionId()
                planInteractor.p(token, session, true)
            }
        }
        viewModelScope.launch {
            planInteractor.fetchPlans(PlanStateHandler(this@PlanViewModel, selected))
        }
        viewModelScope.launch {
            // The grade is loaded on the IO dispatcher; its first part becomes priceText and its
            // second is appended after a space to the resource string in titleText.
            val grade = withContext(Dispatchers.IO) {
                moreInteractor.wrapper.loadGradeWithBoard(AppPrefs.sessionId())
            }
            priceText.h(grade.first)
            titleText.h(resourceProvider.getString(2131951616) + " " + grade.second)
        }
    }

    fun selectPlan(k: Int) {
        selectedPlan = k
        selectedIndex.h(k)
        refreshPlanState()
    }

    fun refreshPlanState() {
        firstPlanList.updateGradeSelection(selectedPlan, true)
        secondPlanList.updateGradeSelection(selectedPlan, true)
        // Looks up the plan whose type equals selectedPlan; with no such plan, for example while
        // selectedPlan is still -1, an empty string is normalized instead.
        val raw = AppPrefs.normalize(plans.firstOrNull { TextHelper.parseIntSafe(it.planType) == selectedPlan }?.planCode ?: "")
        val isValidJson = AppPrefs.isFeatureOn() && raw.isNotEmpty() && JsonUtils.isJsonObject(raw)
        // Cleared first so a notice raised while viewing type 1 does not remain after switching to
        // type 0.
        hasNotice.h(false)
        // each plan type shows its own label, colour, icon and status text
        when (selectedPlan) {
            0 -> {
                labelText.h(resourceProvider.getString(2131952128))
                labelColor.h(ContextCompat.getColorStateList(resourceProvider.context, 2131034268))
                iconRes.h(resourceProvider.getIntRes(2131165408))
                secondPlanSelected.h(isValidJson)
                if (secondPlanSelected.b) {
                    statusText.h(resourceProvider.getString(2131951754))
                } else {
                    statusText.h(resourceProvider.getString(2131951692))
                }
            }
            1 -> {
                labelText.h(resourceProvider.getString(2131951827))
                labelColor.h(ContextCompat.getColorStateList(resourceProvider.context, 2131034997))
                iconRes.h(resourceProvider.getIntRes(2131165379))
                firstPlanSelected.h(isValidJson)
                if (firstPlanSelected.b) {
                    statusText.h(resourceProvider.getString(2131951754))
                } else if (secondPlanSelected.b) {
                    hasNotice.h(true)
                    statusText.h(resourceProvider.getString(2131952167))
                } else {
                    statusText.h(resourceProvider.getString(2131951691))
                }
            }
        }
        // For type 0 selected while type 1 is held, isValidJson can be false yet the type-1 flag
        // keeps this true.
        enabledFlag.h(isValidJson || firstPlanSelected.b)
    }
}
