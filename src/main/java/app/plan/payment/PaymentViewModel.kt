/*
 * Holds the state of the plan checkout screen and turns a plan, its discount and up to four
 * coupons into the price rows and payable total that the layout binds through observables.
 * restoreState loads the plan, the user's plan and the plan list in coroutines. applyCoupon and
 * updateDiscountLabels keep the coupon slots and payableAmount in step, and buildPaymentLineItem
 * reads payableAmount, so the labels must be updated before a line item is built. Payment
 * verification goes through handleVerifyResponse, which finishes, fails, or starts a poller whose
 * responses come back into it. Several properties below only alias other fields, so both names
 * share one state.
 */
package app.plan.payment

import app.observable.ObservableBoolean
import app.observable.TypedObservable
import app.observable.ObservableInt
import kotlin.math.roundToLong
import android.os.Bundle
import android.view.View
import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.base.BasePlanViewModel
import app.callbacks.JsonUtils
import app.callbacks.colorSpan
import app.callbacks.toDoubleD
import app.callbacks.toSpannable
import app.error.ErrorType
import app.database.migration.ResourceProvider
import interactor.MoreInteractorHolder
import app.onboarding2.ErrorStateHolder
import app.plan.entity.PlanEntity
import app.plan.event.ShowErrorEvent
import app.plan.event.ShowCouponAppliedDialog
import app.plan.polling.PaymentStatusPoller
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.request.DiscountLineItemDto
import com.mimevel.app.plan.data.remote.request.PaymentLineItemDto
import com.mimevel.app.plan.data.remote.request.PropertiesDto
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest
import com.mimevel.app.plan.data.remote.response.CouponDto
import com.mimevel.app.plan.data.remote.response.VerifyPaymentResponse
import com.mimevel.core.utility.internalization.NumberFormatUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.plan.event.EnterReferralClick
import app.plan.event.SelectCouponClick
import app.practice.sync.ResultCallback

/**
 * planInteractor goes to the base class and is also used directly for payment status polling.
 */
class PaymentViewModel(
  resourceProvider: ResourceProvider,
  val planInteractor: InteractorWrapper,
  val moreInteractor: MoreInteractorHolder,
) : BasePlanViewModel(resourceProvider, planInteractor) {

  var isPlanSelected: Boolean = false
  var identityToken: String = ""
  var customerId: String = ""
  var currentPlanId: String = ""
  var selectedPlanId: String = ""
  var hasPendingPayment: Boolean = false
  /**
   * The running poll job; handleVerifyResponse replaces it when a retry starts and cancels it on a
   * failed status.
   */
  var verifyJob: Job? = null
  var coupons: List<CouponDto> = emptyList()
  var planEntity: PlanEntity? = null
  /**
   * When set, its amountPayable is taken off as a further deduction in computeRemainingAmount and
   * updateDiscountLabels, not treated as the amount to pay.
   */
  var paymentLineItem: PaymentLineItemDto? = null
  /**
   * applyCoupon fills primary (row 1), secondary (row 2, type 4) and tertiary (row 3, type 3);
   * quaternary feeds row 4 and the type 3 line item, but applyCoupon never sets it.
   */
  var primaryCoupon: CouponDto? = null
  var tertiaryCoupon: CouponDto? = null
  var secondaryCoupon: CouponDto? = null
  var quaternaryCoupon: CouponDto? = null
  private val errorState = ErrorStateHolder(resourceProvider, stateLiveData)
  /**
   * Written only by updateDiscountLabels, so it stays 0.0 until that runs; buildPaymentLineItem
   * sends its rounded value.
   */
  var payableAmount: Double = 0.0

  val planName: TypedObservable<String> = TypedObservable()
  val paymentStatus: TypedObservable<String> = TypedObservable()
  val planPrice: TypedObservable<String> = TypedObservable()
  val headerTitle: TypedObservable<CharSequence> = TypedObservable()
  val couponDiscountTitle: TypedObservable<String> = TypedObservable()
  val couponDiscount: TypedObservable<String> = TypedObservable()
  val totalCharges: TypedObservable<String> = TypedObservable()
  val totalLabel: TypedObservable<String> = TypedObservable()
  val totalAmount: TypedObservable<String> = TypedObservable()
  val footerTitle: TypedObservable<String> = TypedObservable()
  val isFreePlan: ObservableBoolean = ObservableBoolean()
  val planPriceValue: TypedObservable<String> = TypedObservable()
  val couponDiscountValue: TypedObservable<String> = TypedObservable()
  val isCouponVisible: ObservableBoolean = ObservableBoolean()
  val couponDiscountAmount: TypedObservable<String> = TypedObservable()
  val isCoupon1Visible: ObservableBoolean = ObservableBoolean()
  val coupon1DiscountAmountValue: TypedObservable<String> = TypedObservable()
  val coupon1Id: TypedObservable<String> = TypedObservable()
  val coupon1Description: TypedObservable<String> = TypedObservable()
  val isCoupon2Visible: ObservableBoolean = ObservableBoolean()
  val coupon2DiscountAmountValue: TypedObservable<String> = TypedObservable()
  val coupon2Id: TypedObservable<String> = TypedObservable()
  val coupon2Description: TypedObservable<String> = TypedObservable()
  val isCoupon3Visible: ObservableBoolean = ObservableBoolean()
  val coupon3DiscountAmountValue: TypedObservable<String> = TypedObservable()
  val coupon3Id: TypedObservable<String> = TypedObservable()
  val coupon3Description: TypedObservable<String> = TypedObservable()
  val isCoupon4Visible: ObservableBoolean = ObservableBoolean()
  val coupon4DiscountAmountValue: TypedObservable<String> = TypedObservable()
  val totalChargesValue: TypedObservable<String> = TypedObservable()
  val totalChargesLabel: TypedObservable<String> = TypedObservable()
  val totalAmountValue: TypedObservable<String> = TypedObservable()
  val isProgressVisible: ObservableBoolean = ObservableBoolean()
  val isPlanSelectionVisible: ObservableBoolean = ObservableBoolean(true)
  val visibility: ObservableInt = ObservableInt(View.GONE)

  // The plan summary texts LoadPlanDetailsCoroutine and FetchUserPlanCoroutine fill in.
  val planTitle: TypedObservable<String> = TypedObservable()
  val planSubtitle: TypedObservable<String> = TypedObservable()
  val isDiscountVisible: ObservableBoolean = ObservableBoolean()
  val discountText: TypedObservable<String> = TypedObservable()
  val discountLabel: TypedObservable<String> = TypedObservable()
  val validTillText: TypedObservable<String> = TypedObservable()
  val amountText: TypedObservable<String> = TypedObservable()
  val planValidTillText: TypedObservable<String> = TypedObservable()
  /** Visibility of the pay button: hidden while a payment is being set up. */
  val buttonVisibility: ObservableInt = ObservableInt(View.VISIBLE)

  // The names the payment coroutines and the checkout's result handlers use for the state above.
  /** The struck-through full price of the plan. */
  val priceText: TypedObservable<String> get() = planPrice
  /** The plan being bought (the plans row LoadPlanDetailsCoroutine reads). */
  var priceSummary: PlanEntity?
    get() = planEntity
    set(value) { planEntity = value }
  /**
   * These getters return the very objects they name, so a write through either name is seen
   * through both.
   */
  val errorStateHolder: ErrorStateHolder get() = errorState
  val loading: ObservableBoolean get() = isProgressVisible
  val isProgressShown: ObservableBoolean get() = isProgressVisible
  val progressVisibility: ObservableInt get() = visibility
  /** The user's ID token, which authorises the payment calls. */
  var paymentReference: String
    get() = identityToken
    set(value) { identityToken = value }
  /** The coupon picked in the coupon list (row 1). */
  var selectedCoupon: CouponDto?
    get() = primaryCoupon
    set(value) { primaryCoupon = value }
  /**
   * Row 1's observables under the names the checkout uses; they do not reflect rows 2 to 4.
   */
  val couponApplied: ObservableBoolean get() = isCoupon1Visible
  val couponId: TypedObservable<String> get() = coupon1Id
  val couponDescription: TypedObservable<String> get() = coupon1Description
  /** The error/success dialog state the checkout's progress dialog binds. */
  val priceFormatter: ErrorStateHolder get() = errorState
  /** Whether a payment is being processed; clearing it also hides the progress indicator. */
  val processingState: MutableLiveData<Boolean> = object : MutableLiveData<Boolean>(false) {
    // LiveData.postValue ends in setValue on the main thread, so both setting and posting mirror
    // into isProgressVisible; a null value counts as false.
    override fun setValue(value: Boolean?) {
      super.setValue(value)
      isProgressVisible.h(value == true)
    }
  }

  init {
    this.title.h(resourceProvider.getString(R.string.selected_plan))
    val freeSpanText = resourceProvider.getString(R.string.free)
    val durationText = resourceProvider.getString(R.string.three_months)
    val combinedText = "$freeSpanText $durationText"
    val spannedText = combinedText.toSpannable()
    val highlightColor = ResourceProvider.getColor(resourceProvider.context, R.color.teal)
    // The duration string is coloured teal inside the combined header text.
    this.headerTitle.h(
      colorSpan(
        span = spannedText,
        textToSpan = durationText,
        color = highlightColor
      )
    )
  }

  /**
   * A null bundle keeps the current coupons and plan IDs, which start empty; the loads below run
   * either way.
   */
  override fun restoreState(bundle: Bundle?) {
    bundle?.let {
      // A missing key yields null, which this non-null cast rejects with an exception, so the
      // bundle must carry the coupon list.
      coupons = bundle.getSerializable("BUNDLE_COUPONS") as List<CouponDto>
      selectedPlanId = bundle.getString("BUNDLE_SELECTED_PLAN_ID", "")
      currentPlanId = bundle.getString("BUNDLE_CURRENT_PLAN_ID", "")
    }
    viewModelScope.launch {
      LoadPlanDetailsCoroutine(this@PaymentViewModel, selectedPlanId)()
    }
    val reloadAction = ReloadAction()
    // With a current plan, the user plan is reloaded only once JsonUtils.load calls back, with
    // progress shown meanwhile; without one it reloads at once.
    if (currentPlanId.isNotEmpty()) {
      isProgressVisible.h(true)
      JsonUtils.load(false) {
        reloadAction.invoke()
      }
    } else {
      reloadAction.invoke()
    }
    viewModelScope.launch {
      // The plan list fetch runs on IO, and its pair's first and second fill the status line
      // around the order ID label.
      val getPlanListResult = withContext(Dispatchers.IO) {
        FetchPlanListCoroutine(this@PaymentViewModel)()
      }
      paymentStatus.h("${getPlanListResult.first} - ${resourceProvider.getString(R.string.order_id)} ${getPlanListResult.second}")
    }
  }

  fun handleVerifyResponse(
    teleTrackerName: String,
    orderId: String,
    verifyResponse: VerifyPaymentResponse?,
    retry: Boolean
  ) {
    // A null response, or any status other than success and failed, falls into the else branch.
    when (verifyResponse?.status) {
      "success" -> {
        viewModelScope.launch {
          ShowPaymentFailureCoroutine(this@PaymentViewModel)()
        }
      }
      "failed" -> {
        verifyJob?.cancel()
        onPaymentFailed()
      }
      else -> {
        if (retry) {
          // retryAfter is in seconds and defaults to 5; poll takes milliseconds, so 5 becomes
          // 5000.
          val delayInSeconds = verifyResponse?.retryAfter ?: 5L
          verifyJob = viewModelScope.launch {
            val request = VerifyPaymentRequest(
              paymentId = teleTrackerName,
              orderId = customerId,
              sig = orderId
            )
            PaymentStatusPoller(planInteractor, Dispatchers.IO, request, identityToken)
              .poll(delayInSeconds * 1000)
              .collect {
                // Poller responses are handled with retry false, so they never start a second
                // poller; a final success or failed status lands in the first two branches.
                handleVerifyResponse(teleTrackerName, orderId, it, false)
              }
          }
        }
        // Progress stays shown for every non-final status, whether or not a retry was started.
        isProgressVisible.h(true)
      }
    }
  }

  /**
   * Example: price 1000, plan discount 200 and a line item with amountPayable 300 give 1000 - 200
   * - 300 = 500. Coupons are not subtracted here, so each coupon is sized against this amount.
   */
  internal fun computeRemainingAmount(): Double {
    val planAmount: Double = planEntity?.price.toDoubleD()
    val currentPlanAmount: Double = planEntity?.discount.toDoubleD()
    val remainingAmount: Double = planAmount - currentPlanAmount
    val couponAmount: Long = paymentLineItem?.amountPayable ?: 0
    val amount = remainingAmount - couponAmount
    return amount
  }

  /**
   * The remaining amount comes from the planEntity field, not the argument; the plan discount,
   * price, id and validity come from the argument.
   */
  fun buildPaymentLineItem(planEntity: PlanEntity): PaymentLineItemDto {
    val remainingAmount = computeRemainingAmount()
    val discountLineItems = mutableListOf<DiscountLineItemDto>()
    // Line item types: 1 for the plan discount, 2 for the first three coupon slots, 3 for the
    // fourth.
    discountLineItems.add(
      DiscountLineItemDto(
        amount = planEntity.discount.roundToLong(),
        type = 1
      )
    )
    // Every coupon is measured against the same remainingAmount, not against what earlier coupons
    // leave, and its Double amount is rounded to the nearest whole number.
    if (primaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          discountCode = primaryCoupon?.id ?: "",
          amount = primaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD().roundToLong(),
          type = 2
        )
      )
    }
    if (secondaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          discountCode = secondaryCoupon?.id ?: "",
          amount = secondaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD().roundToLong(),
          type = 2
        )
      )
    }
    if (tertiaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          discountCode = tertiaryCoupon?.id ?: "",
          amount = tertiaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD().roundToLong(),
          type = 2
        )
      )
    }
    if (quaternaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          discountCode = quaternaryCoupon?.id ?: "",
          amount = quaternaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD().roundToLong(),
          type = 3
        )
      )
    }
    return PaymentLineItemDto(
      value = planEntity.id,
      properties = PropertiesDto(
        validTill = planEntity.validTill,
        upgrade = currentPlanId.takeIf { it.isNotEmpty() }
      ),
      markedPrice = planEntity.price.roundToLong(),
      amountPayable = payableAmount.roundToLong(),
      discount = discountLineItems
    )
  }

  /**
   * A reusable action, so restoreState can run the same user-plan fetch at once or from
   * JsonUtils.load's callback.
   */
  inner class ReloadAction : () -> Unit {
    override fun invoke() {
      viewModelScope.launch {
        FetchUserPlanCoroutine(identityToken, this@PaymentViewModel, selectedPlanId, PaymentStepAction(this@PaymentViewModel, 2))()
      }
    }
  }

  /**
   * Starts PollPaymentCoroutine, hides the progress and shows the ERROR_PLAN error.
   */
  fun onPaymentFailed() {
    viewModelScope.launch {
      PollPaymentCoroutine()()
    }
    isProgressVisible.h(false)
    sendEvent(ErrorType.ERROR_PLAN)
  }

  fun applyCoupon(coupon: CouponDto) {
    // A new coupon of the same type replaces the one in its slot; every type other than 3 and 4
    // goes to slot 1.
    when {
      coupon.type == 3 -> {
        tertiaryCoupon = coupon
        isCoupon3Visible.h(true)
        coupon3Id.h(coupon.id)
        coupon3Description.h(coupon.description)
      }
      coupon.type == 4 -> {
        secondaryCoupon = coupon
        isCoupon2Visible.h(true)
        coupon2Id.h(coupon.id)
        coupon2Description.h(coupon.description)
      }
      else -> {
        primaryCoupon = coupon
        isCoupon1Visible.h(true)
        coupon1Id.h(coupon.id)
        coupon1Description.h(coupon.description)
      }
    }
    updateDiscountLabels()
    // The dialog's amount is computed after the labels update, against the remaining amount, which
    // excludes coupons.
    val couponAmount = coupon.getCouponDiscount(computeRemainingAmount())
    val showCoupon = ShowCouponAppliedDialog(
      couponCode = coupon.id,
      discountAmount = couponAmount,
      isNudge = coupon.type == 3
    )
    stateLiveData.postEvent(showCoupon)
  }

  /**
   * The error state is set before ShowErrorEvent is posted so observers reading it on that event see
   * this error.
   */
  fun sendEvent(error: ErrorType) {
    errorState.showError(error)
    stateLiveData.postEvent(ShowErrorEvent)
  }

  fun updateDiscountLabels() {
    couponDiscountTitle.h(NumberFormatUtility.formatAmount(planEntity?.price))
    couponDiscount.h("-${NumberFormatUtility.formatAmount(planEntity?.discount)}")
    var couponDiscountAmount = 0L
    if (paymentLineItem != null) {
      isCouponVisible.h(true)
      couponDiscountValue.h("-${NumberFormatUtility.formatAmount(paymentLineItem?.amountPayable)}")
      couponDiscountAmount = paymentLineItem?.amountPayable ?: 0L
    } else {
      isCouponVisible.h(false)
    }
    // Example: price 1000, discount 200 and no line item give 800; a primary coupon worth 80 and a
    // tertiary one worth 40 then leave payableAmount at 800 - 80 - 40 = 680.
    val remainingAmount = (planEntity?.price.toDoubleD() - planEntity?.discount.toDoubleD()) -
      couponDiscountAmount.toDouble()

    var coupon1Amount = 0.0
    if (primaryCoupon != null) {
      isCoupon1Visible.h(true)
      coupon1Amount = primaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()
      coupon1DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(coupon1Amount)}")
    } else {
      // An empty slot is hidden and its row reset to a zero deduction, so no stale amount remains.
      isCoupon1Visible.h(false)
      coupon1DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(0L)}")
    }
    var coupon2Amount = 0.0
    if (secondaryCoupon != null) {
      isCoupon2Visible.h(true)
      coupon2Amount = secondaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()
      coupon2DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(coupon2Amount)}")
    } else {
      isCoupon2Visible.h(false)
      coupon2DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(0L)}")
    }
    var coupon3Amount = 0.0
    if (tertiaryCoupon != null) {
      isCoupon3Visible.h(true)
      coupon3Amount = tertiaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()
      coupon3DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(coupon3Amount)}")
    } else {
      isCoupon3Visible.h(false)
      coupon3DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(0L)}")
    }
    var coupon4Amount = 0.0
    if (quaternaryCoupon != null) {
      isCoupon4Visible.h(true)
      coupon4Amount = quaternaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()
      coupon4DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(coupon4Amount)}")
    } else {
      isCoupon4Visible.h(false)
      coupon4DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(0L)}")
    }
    // The total takes off the plan discount, the line item amount and all four coupon amounts,
    // each computed from the same base.
    payableAmount = planEntity?.price.toDoubleD() - planEntity?.discount.toDoubleD() - couponDiscountAmount -
      coupon1Amount - coupon3Amount - coupon2Amount - coupon4Amount
    totalAmountValue.h(NumberFormatUtility.formatAmount(payableAmount))
  }

  /**
   * "Pay": shows the progress and fetches the user's ID token; ResultCallback kind 11 keeps it as
   * paymentReference and initialises the payment of the plan (no token only hides the progress).
   */
  fun onPayClicked() {
    // Nothing happens until a plan is loaded.
    val plan = planEntity ?: return
    isProgressVisible.h(true)
    JsonUtils.fetchDeviceToken(false, ResultCallback(11, this, plan))
  }

  /** Opens the coupon list for the amount still payable. */
  fun onSelectCouponClicked() {
    // The line item is null when no plan is loaded, and it carries payableAmount from the last
    // label update.
    stateLiveData.setValue(SelectCouponClick(coupons, computeRemainingAmount(), planEntity?.let { buildPaymentLineItem(it) }))
  }

  /** Opens the referral code dialog for the amount still payable. */
  fun onEnterReferralClicked() {
    stateLiveData.setValue(EnterReferralClick(computeRemainingAmount(), planEntity?.let { buildPaymentLineItem(it) }))
  }

  /** Recomputes the discount rows and the payable total. */
  fun updatePrice() = updateDiscountLabels()

  /** Shows [error] on the screen. */
  fun showError(error: ErrorType) = sendEvent(error)

  /** A failed cart or coupon call: the progress indicator goes and [error] is shown. */
  fun onPaymentFailed(error: ErrorType) {
    isProgressVisible.h(false)
    sendEvent(error)
  }

  /**
   * The coupon the coupon sheet accepted (the server validated it there, against this cart) goes on
   * the totals as the sheet closes, while it is still eligible for the amount payable (as the
   * automatic and offered coupons are).
   */
  fun validateCoupon(coupon: CouponDto) {
    // An ineligible coupon is dropped without notice: no slot, label or dialog changes.
    if (coupon.isEligible(computeRemainingAmount())) applyCoupon(coupon)
  }
}
