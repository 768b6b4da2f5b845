/*
 * Drives a subscription plan screen: it loads the class's plans and the cart, binds the type-1 and
 * type-0 plans to two CartItemViewModel panels, and exposes observable texts, tints and flags that
 * a data-binding layout reads. Most state comes from planType plus, for each plan, a stored
 * preference keyed by the plan's name, which counts as active only when the user is logged in, the
 * value is non-empty and JsonUtils.isValid accepts it. refreshState recomputes the header, tints,
 * status text and selection flags from these inputs. Purchases go through handleSourceResult,
 * which first posts LoginClick with a source tag; loadPlanBy uses that tag to resume after
 * sign-in. Errors reach the screen through monthlyError and ShowErrorEvent.
 */
package app.plan.cart

import app.interactor.fetchPlans
import com.mimevel.app.R
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope
import app.plan.event.ExpandEvent
import app.plan.event.LoginClick
import app.plan.event.ShowErrorEvent
import app.plan.entity.PlanEntity
import app.onboarding2.ErrorStateHolder
import app.error.ErrorType
import app.callbacks.JsonUtils
import app.practice.sync.ResultCallback
import app.callbacks.colorSpan
import app.callbacks.toIntValue
import app.callbacks.toSpanned
import app.prefs.AppPrefs
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.observable.ObservableInt
import app.plan.store.AppRepositoryFactory
import interactor.MoreInteractorHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.InteractorViewModel
import app.database.migration.ResourceProvider
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.lifecycle.ActionEvent
import com.mimevel.core.network.ErrorModel

/**
 * planInteractor is also passed to the InteractorViewModel base, so plan loads and the base class
 * share one interactor.
 */
class PlanViewModel(
    resourceProvider: ResourceProvider,
    val planInteractor: InteractorWrapper,
    val moreInteractor: MoreInteractorHolder,
    val onboardingInteractor: AppRepositoryFactory
) : InteractorViewModel(resourceProvider, planInteractor) {

    /**
     * Filled outside the shown code; every lookup here picks the first entry whose type converts
     * to 1 or 0, so a duplicate type after the first is ignored.
     */
    var plans: List<PlanEntity> = emptyList()

    /**
     * Cleared by clearCoupon once a purchase ends.
     */
    var sourceTag: String = ""

    @JvmField
    val fromFeature = ObservableBoolean(false)

    /**
     * Currently shown plan type: -1 means none, 1 and 0 select the two branches of refreshState,
     * and any other value only updates hasActivePlan.
     */
    private var planType = -1

    private val monthly = CartItemViewModel(
        resourceProvider,
        PlanResultLambda(this, 2)
    )

    private val yearly = CartItemViewModel(
        resourceProvider,
        PlanResultLambda(this, 4)
    )

    /**
     * The error holder that showError and the no-internet path write to, whichever plan is shown.
     */
    val monthlyError = ErrorStateHolder(resourceProvider, stateLiveData)

    val yearlyError = ErrorStateHolder(
        resourceProvider,
        PlanActionLambda(this, 1),
        PlanActionLambda(this, 2)
    )
    @JvmField
    val monthlyVisible = ObservableBoolean()

    @JvmField
    val yearlyVisible = ObservableBoolean()

    val subtitleText = ObservableString()

    val messageText = ObservableString()

    val bannerText = ObservableString()

    val planTypeLive = ObservableInt()

    val headerText = ObservableString()
    @JvmField
    val tintIdle = ObservableString(
        ContextCompat.getColorStateList(resourceProvider.context, R.color.surface)
    )
    val iconIdle = ObservableString()

    @JvmField
    val hasMultiplePlans = ObservableBoolean()
    @JvmField
    val tintSelected = ObservableString(
        ContextCompat.getColorStateList(resourceProvider.context, R.color.card_outline)
    )

    @JvmField
    val statusText = ObservableString()

    val sourceFlag = ObservableBoolean()

    val cardRadius = ObservableInt(8)

    val hasActivePlan = ObservableBoolean()

    val monthlySelected = ObservableBoolean()

    val yearlySelected = ObservableBoolean()
    val trialShown = ObservableBoolean()

    /**
     * Written by onPlanSelected and reset to -1 by selectPlan once the chosen type has become
     * planType.
     */
    var selectedIndex: Int

    init {

        subtitle.set(resourceProvider.getString(R.string.subscribe_select_plan))
        selectedIndex = -1
    }

    /**
     * The three launches run independently, so the cart, the plan list and the grade text can
     * arrive in any order; nothing here waits for one before the next.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Defaults to false when the key is missing; with a null bundle the previous flag
            // value is kept.
            fromFeature.set(it.getBoolean("BUNDLE_FROM_FEATURE", false))
        }
        viewModelScope.launch {
            refreshCart()
        }
        viewModelScope.launch {
            loadPracticeTest()
        }
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) { moreInteractor.wrapper.loadGradeWithBoard(AppPrefs.getClassId()) }
            // The loader's result destructures into a banner message and a grade, e.g. grade 7
            // makes messageText the choose_your_plan string followed by " 7".
            val (msg, grade) = result

            bannerText.set(msg)
            messageText.set("${resourceProvider.getString(R.string.choose_your_plan)} $grade")
        }
    }

    fun handleSourceResult(fromPlan: Boolean) {

        // Logged-out users never reach the purchase: LoginClick("SOURCE_PLAN") is posted instead,
        // and loadPlanBy("SOURCE_PLAN") later calls back here with fromPlan false.
        if (AppPrefs.isLoggedIn()) {
            val activePlan =
                plans.firstOrNull { it.type.toIntValue() == 1 }
            // Only without fromPlan, while the type-0 plan is shown and a type-1 plan exists, the
            // screen expands instead of buying; selectPlan passes true to skip this.
            if (!fromPlan && planType == 0 && activePlan != null) {
                stateLiveData.setValue(ExpandEvent)
                return
            }
            // sourceFlag stays set until clearCoupon, even when no plan of the current planType
            // exists and nothing is launched.
            if (JsonUtils.hasFeature()) {
                sourceFlag.set(true)
                val plans = plans.firstOrNull { it.type.toIntValue() == planType }
                plans?.let {
                    JsonUtils.welcomeScreen(false, ResultCallback(17, this, it))
                }
            } else {
                // When JsonUtils.hasFeature is false the purchase is not started; the no-internet
                // state goes to monthlyError.
                monthlyError.showError(ErrorType.NO_INTERNET)
                stateLiveData.setValue(ShowErrorEvent)
            }
        } else {
            stateLiveData.setValue(LoginClick("SOURCE_PLAN"))
        }
    }

    fun onFreeTrialClicked() {
        if (AppPrefs.isLoggedIn()) {
            // Signed-in users go straight to the trial flow with action 3; otherwise
            // loadPlanBy("SOURCE_FREE_TRIAL") re-enters here after sign-in.
            JsonUtils.welcomeScreen(false, PlanResultLambda(this, 3))
        } else {
            stateLiveData.setValue(LoginClick("SOURCE_FREE_TRIAL"))
        }
    }

    /**
     * Despite the name, callers pass a plan type as index (selectPlan forwards its type).
     */
    fun onPlanSelected(index: Int) {

        // Clears every selection flag before planType goes to -1, so refreshState matches no
        // branch and hasActivePlan becomes false until the cart is refreshed.
        trialShown.set(false)
        yearlySelected.set(false)
        monthlySelected.set(false)
        setPlanType(-1)
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) { moreInteractor.wrapper.loadGradeWithBoard(AppPrefs.getClassId()) }
            val (msg, grade) = result

            bannerText.set(msg)
            messageText.set("${resourceProvider.getString(R.string.choose_your_plan)} $grade")
        }

        // Set before refreshCart is launched, so the refreshed cart already sees the new index.
        selectedIndex = index
        viewModelScope.launch {
            refreshCart()
        }
    }

    fun setPlanType(type: Int) {
        planType = type
        planTypeLive.set(type)
        // Any planType change is followed at once by refreshState, keeping the header, tints and
        // flags in step with planType and planTypeLive.
        refreshState()
    }

    private fun refreshState() {
        // CartItemViewModel selection
        monthly.updateGradeSelection(planType, false)
        yearly.updateGradeSelection(planType, false)

        // The stored preference is read under the matching plan's name; isActive needs login, a
        // non-empty value and JsonUtils.isValid.
        val activePlan = plans.firstOrNull { it.type.toIntValue() == planType }
        val storedPlan = AppPrefs.getPref(activePlan?.name ?: "")
        val isActive = AppPrefs.isLoggedIn() && storedPlan.isNotEmpty() && JsonUtils.isValid(storedPlan)

        when (planType) {
            1 -> {
                headerText.set(resourceProvider.getString(R.string.yearly))
                tintIdle.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.idle_yellow_tint))
                iconIdle.set(resourceProvider.getDrawable(R.drawable.ic_star))
                tintSelected.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.cta_yellow_end))

                // For type 1 the monthly flag is recomputed from the stored plan, so the first
                // status branch holds exactly when isActive is true.
                monthlySelected.set(isActive)
                statusText.set(when {
                    monthlySelected.value -> resourceProvider.getString(R.string.in_trial)
                    // Reached only when the type-1 plan is not active but yearlySelected is still
                    // set from loadActivePlans; this is the only place trialShown becomes true.
                    yearlySelected.value -> {
                        trialShown.set(true)
                        resourceProvider.getString(R.string.get_three_months_free_trial)
                    }
                    else -> resourceProvider.getString(R.string.one_year_100)
                })
            }

            0 -> {
                headerText.set(resourceProvider.getString(R.string.monthly))
                tintIdle.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.surface))
                iconIdle.set(resourceProvider.getDrawable(R.drawable.baseline_calendar_month_24))
                tintSelected.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.card_outline))

                // For type 0 the roles swap: yearlySelected takes isActive, and "in trial" shows
                // only while the monthly flag is clear.
                yearlySelected.set(isActive)
                statusText.set(when {
                    !monthlySelected.value && yearlySelected.value -> resourceProvider.getString(R.string.in_trial)
                    else -> resourceProvider.getString(R.string.monthly_plan_label)
                })
            }
        }

        // For type 1 both terms are equal; for type 0 a monthly flag left over from
        // loadActivePlans also disables buying.
        hasActivePlan.set(isActive || monthlySelected.value)
    }

    /**
     * Sets both panel visibilities and the subtitle from the stored preference and
     * AppPrefs.getCount(); when there is no usable preference and the count is 0, the subtitle is
     * left unchanged.
     */
    fun updateSubtitle() {

        val activePlan = AppPrefs.getPref("p-1-0")

        // A stored value counts only while logged in; signing out hides the monthly branch below
        // even when a value is stored.
        if (activePlan.isEmpty() || !AppPrefs.isLoggedIn()) {
            yearlyVisible.set(true)
            if (AppPrefs.getCount() > 0) {
                monthlyVisible.set(true)
                subtitleText.set(resourceProvider.getString(
                    R.string.three_courses_free,
                    AppPrefs.getCount()
                ).toSpanned())
            } else {
                monthlyVisible.set(false)
            }
        } else {
            monthlyVisible.set(true)
            yearlyVisible.set(false)
            // Both branches highlight the same formatted value; only the surrounding string
            // differs, depending on JsonUtils.isValid.
            if (JsonUtils.isValid(activePlan)) {
                val formatted = JsonUtils.format(activePlan)
                subtitleText.set(resourceProvider.getString(
                    R.string.free_course_subscribe,
                    AppPrefs.getCount(),
                    formatted
                ).toSpanned()
                    .colorSpan(
                        formatted,
                        ResourceProvider.getColor(resourceProvider.context, R.color.highlight_yellow)
                    ))
            } else {
                val formatted = JsonUtils.format(activePlan)
                subtitleText.set(resourceProvider.getString(
                    R.string.free_course_inactive,
                    AppPrefs.getCount(),
                    formatted
                ).toSpanned()
                    .colorSpan(
                        formatted,
                        ResourceProvider.getColor(resourceProvider.context, R.color.highlight_yellow)
                    ))
            }
        }
    }

    /**
     * Binds the type-1 plan to the monthly panel and the type-0 plan to the yearly panel, sets
     * each selection flag from its stored preference, and picks the first plan type when none is
     * set yet.
     */
    fun loadActivePlans() {
        hasMultiplePlans.set(plans.size > 1)

        val monthlyPlan = plans.firstOrNull { it.type.toIntValue() == 1 }
        monthlyPlan?.let { monthlyplan ->
            monthly.bind(monthlyplan)
            val activePlan = AppPrefs.getPref(monthlyplan.name)
            val hasStoredPlan = activePlan.isNotEmpty()
            val isValidPlan =
                (AppPrefs.isLoggedIn() && hasStoredPlan && JsonUtils.isValid(activePlan))
            monthlySelected.set(isValidPlan)

            // The type-1 subtitle is written first, and the type-0 branch below skips its subtitle
            // while this flag is set, so the type-1 plan wins when both are active.
            if (monthlySelected.value == true) {
                val formatted = JsonUtils.format(activePlan)
                subtitleText.set(resourceProvider.getString(
                    R.string.active_plan_subscribe,
                    formatted
                ).toSpanned()
                    .colorSpan(
                        formatted,
                        ResourceProvider.getColor(resourceProvider.context, R.color.highlight_yellow)
                    ))

            }
            // Example: with plans of types 1 and 0 and planType -1, planType becomes 1 here, so
            // the check at the type-0 plan fails and type 1 stays shown.
            if (planType == -1) {
                setPlanType(monthlyplan.type.toIntValue())
            }
            // Runs again even when setPlanType has just refreshed, so the monthly flag set above
            // is folded into hasActivePlan.
            refreshState()

        } ?: run {
            // Without a type-1 plan the panel's details are hidden and planType may be set by the
            // type-0 plan instead.
            monthly.detailsVisible.set(false)

        }

        val yearlyPlan = plans.firstOrNull { it.type.toIntValue() == 0 }
        yearlyPlan?.let { yearlyplan ->
            yearly.bind(yearlyplan)
            val activePlan = AppPrefs.getPref(yearlyplan.name)
            val hasStoredPlan = activePlan.isNotEmpty()
            val isValidPlan =
                (AppPrefs.isLoggedIn() && hasStoredPlan && JsonUtils.isValid(activePlan))

            yearlySelected.set(isValidPlan)

            if (yearlySelected.value == true && monthlySelected.value == false) {
                val formatted = JsonUtils.format(activePlan)
                subtitleText.set((resourceProvider.getString(
                    R.string.active_plan_subscribe,
                    formatted
                )).toSpanned()
                    .colorSpan(
                        formatted,
                        ResourceProvider.getColor(resourceProvider.context, R.color.highlight_yellow)
                    ))
            }
            if (planType == -1) {
                setPlanType(yearlyplan.type.toIntValue())
            }
            refreshState()

        } ?: run {

            yearly.detailsVisible.set(false)
        }

        // Grade loading is launched only for signed-in users and is not awaited.
        if (AppPrefs.isLoggedIn()) {
            Log.d("Jordan", "getActivePlanForAnyClass")
            viewModelScope.launch {
                loadGradesLauncher()
            }
        }
    }

    // The state the cart lambdas (PlanResultLambda, PlanActionLambda and the cart coroutines) and
    // the plan list screen read and write.
    /** Visibility of the loading indicator of the plan list. */
    val progressVisible = ObservableInt(View.GONE)

    /** Whether the refresh layer covers the plans while a cart or coupon call runs. */
    val refreshLayerVisible = ObservableBoolean()

    /** The screen's one-off events (BuyClick, CartError, ShowContent ...). */
    val events: ActionEvent
        get() = eventLiveData

    /** The error the screen shows on a CartError event. */
    val errorLiveData = MutableLiveData<ErrorType>()

    /**
     * Same instance as refreshLayerVisible, so setting either updates both.
     */
    val isProgressShown: ObservableBoolean
        get() = refreshLayerVisible

    /**
     * These aliases hold the same observable objects as their sources, so they must stay declared
     * after them; an earlier declaration would read the source before it is initialized.
     */
    @JvmField
    val progressVisibility: ObservableInt = progressVisible

    val resources: ResourceProvider
        get() = resourceProvider

    /** Whether the user holds a valid subscription (the type-0 plan): buying it again extends it. */
    val hasSubscription: Boolean
        get() = yearlySelected.value

    // The names the plan list's binding (fragment_plan_list) reads.
    @JvmField
    val cardBackground: ObservableString = iconIdle
    /** The selected plan type (1: the free-trial plan). */
    @JvmField
    val desiredCurrentPlan: ObservableInt = planTypeLive
    /** Dims the plans while a cart or trial call runs. */
    @JvmField
    val loading: ObservableBoolean = refreshLayerVisible
    @JvmField
    val header: ObservableString = headerText
    /** Set while the user already holds the shown plan: buying is disabled. */
    @JvmField
    val actionDisabled: ObservableBoolean = hasActivePlan
    @JvmField
    val monthlyPanel: CartItemViewModel = monthly
    @JvmField
    val yearlyPanel: CartItemViewModel = yearly
    @JvmField
    val footerText: ObservableString = messageText
    @JvmField
    val planTypeText: ObservableString = subtitleText

    /**
     * Chooses the plan of this type (-1: none), from the comparison sheet or after a purchase; a plan
     * chosen on the sheet goes on to checkout (handleSourceResult(true): not to the sheet again).
     */
    fun selectPlan(type: Int) {
        // onPlanSelected first clears the selection and sets planType to -1; a non-negative type
        // is then applied, so the refreshed state ends up showing that type.
        onPlanSelected(type)
        if (type != -1) {
            setPlanType(type)
            selectedIndex = -1
            // fromPlan true bypasses the expand check in handleSourceResult and goes straight to
            // purchase.
            handleSourceResult(true)
        }
    }

    /** Ends the purchase in progress (its flag and sign-in source) once a plan has been bought. */
    fun clearCoupon() {
        // Undoes the flag that handleSourceResult sets when a purchase starts.
        sourceFlag.set(false)
        sourceTag = ""
    }

    /** Loads the cart and the plans again (after a purchase). */
    fun reloadPlans() {
        // Unlike restoreState, the grade text is not reloaded here.
        viewModelScope.launch { refreshCart() }
        viewModelScope.launch { loadPracticeTest() }
    }

    private suspend fun refreshCart() = RefreshCartSuspendLambda(this)

    private suspend fun loadGradesLauncher() = LoadGradesLauncherSuspendLambda(this)

    /** Loads the class's plans; every state of the load goes to PlanResultLambda action 1. */
    private suspend fun loadPracticeTest() = planInteractor.fetchPlans(PlanResultLambda(this, 1))

    /** Shows the server's error for a failed coupon or cart call ([error] null: an unknown error). */
    fun showError(error: ErrorModel?) {
        // Both loading indicators are cleared first, so an error never leaves the plans dimmed.
        refreshLayerVisible.set(false)
        progressVisible.set(View.GONE)
        // A null error shows as the UNKNOWN_ERROR code with no message.
        monthlyError.applyError(error?.code ?: "UNKNOWN_ERROR", error?.message)
        stateLiveData.setValue(ShowErrorEvent)
    }

    /**
     * Resumes, after sign-in, the action that asked for it ([source] is the LoginClick source):
     * the purchase of the chosen plan or the free trial.
     */
    fun loadPlanBy(source: String) {
        refreshLayerVisible.set(false)
        // Any other source string does nothing beyond hiding the refresh layer.
        when (source) {
            "SOURCE_PLAN" -> handleSourceResult(false)
            "SOURCE_FREE_TRIAL" -> onFreeTrialClicked()
        }
    }
}
