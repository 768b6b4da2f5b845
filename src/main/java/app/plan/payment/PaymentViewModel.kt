package app.plan.payment

import app.observable.ObservableBoolean as f_2
import T.g_2
import app.observable.ObservableInt as h_2
import a2.z_2
import android.os.Bundle
import android.view.View
import app.interactor.InteractorWrapper as B_2
import androidx.lifecycle.viewModelScope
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

class PaymentViewModel(
  resourceProvider: ResourceProvider,
  val planInteractor: B_2,
  private val moreInteractor: MoreInteractorHolder,
) : BasePlanViewModel(resourceProvider, planInteractor) {

  private var isPlanSelected: Boolean = false
  var identityToken: String = ""
  var customerId: String = ""
  var currentPlanId: String = ""
  var selectedPlanId: String = ""
  var hasPendingPayment: Boolean = false
  var verifyJob: Job? = null
  var coupons: List<CouponDto> = emptyList()
  var planEntity: PlanEntity? = null
  var paymentLineItem: PaymentLineItemDto? = null
  var primaryCoupon: CouponDto? = null
  var tertiaryCoupon: CouponDto? = null
  var secondaryCoupon: CouponDto? = null
  var quaternaryCoupon: CouponDto? = null
  private val errorState = ErrorStateHolder(resourceProvider, stateLiveData)
  var payableAmount: Double = 0.0

  val planName: g_2<String> = g_2()
  val paymentStatus: g_2<String> = g_2()
  val planPrice: g_2<String> = g_2()
  val headerTitle: g_2<CharSequence> = g_2()
  val couponDiscountTitle: g_2<String> = g_2()
  val couponDiscount: g_2<String> = g_2()
  val totalCharges: g_2<String> = g_2()
  val totalLabel: g_2<String> = g_2()
  val totalAmount: g_2<String> = g_2()
  val footerTitle: g_2<String> = g_2()
  val isFreePlan: f_2 = f_2()
  val planPriceValue: g_2<String> = g_2()
  val couponDiscountValue: g_2<String> = g_2()
  val isCouponVisible: f_2 = f_2()
  val couponDiscountAmount: g_2<String> = g_2()
  val isCoupon1Visible: f_2 = f_2()
  val coupon1DiscountAmountValue: g_2<String> = g_2()
  val coupon1Id: g_2<String> = g_2()
  val coupon1Description: g_2<String> = g_2()
  val isCoupon2Visible: f_2 = f_2()
  val coupon2DiscountAmountValue: g_2<String> = g_2()
  val coupon2Id: g_2<String> = g_2()
  val coupon2Description: g_2<String> = g_2()
  val isCoupon3Visible: f_2 = f_2()
  val coupon3DiscountAmountValue: g_2<String> = g_2()
  val coupon3Id: g_2<String> = g_2()
  val coupon3Description: g_2<String> = g_2()
  val isCoupon4Visible: f_2 = f_2()
  val coupon4DiscountAmountValue: g_2<String> = g_2()
  val totalChargesValue: g_2<String> = g_2()
  val totalChargesLabel: g_2<String> = g_2()
  val totalAmountValue: g_2<String> = g_2()
  val isProgressVisible: f_2 = f_2()
  val isPlanSelectionVisible: f_2 = f_2(true)
  val visibility: h_2 = h_2(View.GONE)

  /**
   * Header text is the free label and the duration joined by one space, with only the duration
   * part coloured teal.
   */
  init {
    this.title.h(resourceProvider.getString(R.string.selected_plan))
    val freeSpanText = resourceProvider.getString(R.string.free)
    val durationText = resourceProvider.getString(R.string.three_months)
    val combinedText = "$freeSpanText $durationText"
    val spannedText = combinedText.toSpannable()
    val highlightColor = ResourceProvider.getColor(resourceProvider.context, R.color.teal)
    this.headerTitle.h(
      colorSpan(
        span = spannedText,
        textToSpan = durationText,
        color = highlightColor
      )
    )
  }

  /**
   * A null bundle keeps the current field values and still runs every load below. A missing
   * plan-id key restores as an empty string.
   */
  override fun restoreState(bundle: Bundle?) {
    bundle?.let {
      coupons = bundle.getSerializable("BUNDLE_COUPONS") as List<CouponDto>
      selectedPlanId = bundle.getString("BUNDLE_SELECTED_PLAN_ID", "")
      currentPlanId = bundle.getString("BUNDLE_CURRENT_PLAN_ID", "")
    }
    viewModelScope.launch {
      LoadPlanDetailsCoroutine(selectedPlanId)
    }
    val reloadAction = ReloadAction()
    // A non-empty current plan id means an existing plan is being extended. The progress indicator
    // shows and the cached reload waits for the JsonUtils.load callback; otherwise it runs at
    // once.
    if (currentPlanId.isNotEmpty()) {
      isProgressVisible.h(true)
      JsonUtils.load(false) {
        reloadAction.invoke()
      }
    } else {
      reloadAction.invoke()
    }
    viewModelScope.launch {
      val getPlanListResult = withContext(Dispatchers.IO) {
        FetchPlanListCoroutine()
      }
      paymentStatus.h("${getPlanListResult.first} - ${resourceProvider.getString(R.string.order_id)} ${getPlanListResult.second}")
    }
  }

  /**
   * "success" refreshes and "failed" stops any polling and reports failure. Any other status,
   * including a null response, counts as pending and leaves the progress indicator on.
   */
  fun handleVerifyResponse(
    teleTrackerName: String,
    orderId: String,
    verifyResponse: VerifyPaymentResponse?,
    retry: Boolean
  ) {
    when (verifyResponse?.status) {
      "success" -> {
        viewModelScope.launch {
          RefreshCallback()
        }
      }
      "failed" -> {
        verifyJob?.cancel()
        onPaymentFailed()
      }
      else -> {
        if (retry) {
          // retryAfter is in seconds and defaults to 5 when absent; poll takes milliseconds, so 3
          // becomes 3000.
          val delayInSeconds = verifyResponse?.retryAfter ?: 5L
          verifyJob = viewModelScope.launch {
            val request = VerifyPaymentRequest(
              planId = teleTrackerName,
              customerId = customerId,
              orderId = orderId
            )
            PaymentStatusPoller(planInteractor, Dispatchers.IO, request, identityToken)
              .poll(delayInSeconds * 1000)
              .collect {
                // Polled responses pass retry = false so a pending emission never starts a second
                // poller inside this one. The job is kept in verifyJob so a "failed" status can
                // cancel it.
                handleVerifyResponse(teleTrackerName, orderId, it, false)
              }
          }
        }
        isProgressVisible.h(true)
      }
    }
  }

  /**
   * Worked example: price 1000, discount 200 and line item amountPayable 100 give 700. Reads the
   * planEntity property, not a parameter.
   */
  private fun computeRemainingAmount(): Double {
    val planAmount: Double = planEntity?.price.toDoubleD()
    val currentPlanAmount: Double = planEntity?.discount.toDoubleD()
    val remainingAmount: Double = planAmount - currentPlanAmount
    val couponAmount: Long = paymentLineItem?.amountPayable ?: 0
    val amount = remainingAmount - couponAmount
    return amount
  }

  /**
   * The plan discount is always the first entry (type 1). Coupons follow in primary, secondary,
   * tertiary, quaternary order. Quaternary uses type 3, the others type 2.
   */
  fun buildPaymentLineItem(planEntity: PlanEntity): PaymentLineItemDto {
    val remainingAmount = computeRemainingAmount()
    val discountLineItems = mutableListOf<DiscountLineItemDto>()
    discountLineItems.add(
      DiscountLineItemDto(
        amount = z_2.f(planEntity.discount),
        type = 1
      )
    )
    // Every coupon is priced against the same remaining amount, so discounts do not compound.
    if (primaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          couponId = primaryCoupon?.id ?: "",
          amount = z_2.f(primaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()),
          type = 2
        )
      )
    }
    if (secondaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          couponId = secondaryCoupon?.id ?: "",
          amount = z_2.f(secondaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()),
          type = 2
        )
      )
    }
    if (tertiaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          couponId = tertiaryCoupon?.id ?: "",
          amount = z_2.f(tertiaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()),
          type = 2
        )
      )
    }
    if (quaternaryCoupon != null) {
      discountLineItems.add(
        DiscountLineItemDto(
          couponId = quaternaryCoupon?.id ?: "",
          amount = z_2.f(quaternaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()),
          type = 3
        )
      )
    }
    return PaymentLineItemDto(
      planId = planEntity.planId,
      properties = PropertiesDto(
        maxFreeCollectionsLimit = planEntity.maxFreeCollectionsLimit,
        elasticPlanAugmentationId = currentPlanId.takeIf { it.isNotEmpty() }
      ),
      totalCharges = z_2.f(planEntity.price),
      amountPayable = z_2.f(payableAmount),
      discountLineItems = discountLineItems
    )
  }

  /**
   * selectedPlanId is read when invoked, not when this object is built, so a later restore still
   * loads the right plan.
   */
  inner class ReloadAction : () -> Unit {
    override fun invoke() {
      viewModelScope.launch {
        LoadCachedPlanCoroutine(selectedPlanId)
      }
    }
  }

  fun onPaymentFailed() {
    viewModelScope.launch {
      PollPaymentCoroutine()
    }
    isProgressVisible.h(false)
    sendEvent(ErrorType.ERROR_PLAN)
  }

  /**
   * Coupon type picks the slot: 3 goes to tertiary (row 3), 4 to secondary (row 2), and any other
   * type to primary (row 1). A new coupon of the same slot replaces the old one.
   */
  fun applyCoupon(coupon: CouponDto) {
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
    // Labels and payableAmount are refreshed before the dialog so the screen totals already
    // include this coupon.
    updateDiscountLabels()
    val couponAmount = coupon.getCouponDiscount(computeRemainingAmount())
    val showCoupon = ShowCouponAppliedDialog(
      couponCode = coupon.id,
      couponAmount = couponAmount,
      isTertiaryCoupon = coupon.type == 3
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

  /**
   * The title row shows the full price and the next row subtracts the plan discount. Empty coupon
   * slots render as a zero deduction.
   */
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
    val remainingAmount = (planEntity?.price.toDoubleD() - planEntity?.discount.toDoubleD()) -
      couponDiscountAmount.toDouble()

    var coupon1Amount = 0.0
    if (primaryCoupon != null) {
      isCoupon1Visible.h(true)
      coupon1Amount = primaryCoupon?.getCouponDiscount(remainingAmount).toDoubleD()
      coupon1DiscountAmountValue.h("-${NumberFormatUtility.formatAmount(coupon1Amount)}")
    } else {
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
    // Worked example: price 1000, discount 200, line item 100 and a primary coupon of 50 on the
    // 700 remainder give 650.
    payableAmount = planEntity?.price.toDoubleD() - planEntity?.discount.toDoubleD() - couponDiscountAmount -
      coupon1Amount - coupon3Amount - coupon2Amount - coupon4Amount
    totalAmountValue.h(NumberFormatUtility.formatAmount(payableAmount))
  }
}
