/*
 * Validates a typed coupon code with the server and turns the reply into either a selected coupon
 * or a message on the shared PlanCouponViewModel. It first takes the discounts in the view model's
 * payment details off the cart amount. It then sends that payable amount, with the code and
 * payment details, through ValidateCouponCall on the IO dispatcher and branches on the reply's
 * status. Validation messages go to errorMessage, while a usable coupon and server failures go out
 * as events on stateLiveData; isLoading is cleared on the success and error paths.
 */
package app.plan.coupon

import com.mimevel.app.R
import app.math.MathUtils
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.plan.event.CouponSelected
import app.plan.event.ShowToast
import app.plan.repository.LearningRepository
import com.mimevel.app.plan.data.remote.request.ValidateCouponRequest
import com.mimevel.app.plan.data.remote.response.ValidateCouponResponse
import com.mimevel.core.utility.internalization.NumberFormatUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import text.StringMatcher
import app.plan.remote.ValidateCouponCall

/**
 * Holds no state of its own and reads and writes everything through viewModel, so cartAmount and
 * paymentDetails must be set before it is invoked.
 */
class ApplyCouponAction(
    private val viewModel: PlanCouponViewModel,
    private val couponCode: String
) {

    suspend operator fun invoke() {
        // Worked example: a cart of 500 with discounts of 50 (type 1) and 100 (type 2) gives a
        // payable amount of 400.
        var payableAmount = viewModel.cartAmount
        // Discounts of type 1 are not taken off the payable amount
        viewModel.paymentDetails?.discount?.forEach {
            if (it.type != 1) {
                payableAmount -= it.amount.toDouble()
            }
        }

        val request = ValidateCouponRequest(
            viewModel.couponCodeInput.value.toString(),
            MathUtils.round(payableAmount),
            viewModel.paymentDetails?.let { listOf(it) } ?: emptyList()
        )
        // The network call runs on Dispatchers.IO, and the result is handled back in the caller's
        // context once withContext returns.
        val call = withContext(Dispatchers.IO) {
            ValidateCouponCall(viewModel.planInteractor.b as LearningRepository, request, couponCode)()
        }

        val resources = viewModel.resourceProvider

        if (call is FetchSuccess<*>) {
            val coupon = (call.data as ValidateCouponResponse).coupon
            val status = coupon?.status
            // A success reply with no coupon or no status sets no message and only clears the
            // loading flag below; a status other than the four handled strings is treated the same
            // way.
            if (coupon != null && status != null) {
                when (status) {
                    "valid" -> {
                        if (!JsonUtils.isValidTill(coupon.validTill)) {
                            viewModel.errorMessage.set(resources.getString(R.string.coupon_expired_text))
                        } else {
                            // Eligibility is checked against the full cart amount, not the
                            // discounted payable amount sent in the request. Example:
                            // eligibilityAmount 600 and cartAmount 500 give a shortfall of 100,
                            // which is formatted and put in place of "%s" in eligibilityText.
                            if (viewModel.cartAmount < coupon.eligibilityAmount) {
                                val amount =
                                    coupon.eligibilityAmount - viewModel.cartAmount
                                if (amount > 0.0) {
                                    viewModel.errorMessage.set(
                                        StringMatcher.replace(
                                            coupon.eligibilityText,
                                            "%s",
                                            NumberFormatUtility.formatAmount(
                                                amount
                                            )
                                        )
                                    )
                                } else {
                                    viewModel.errorMessage.set(resources.getString(R.string.coupon_inapplicable_text))
                                }
                            } else {
                                // Only this branch selects the coupon; every other handled outcome
                                // leaves a message in errorMessage instead.
                                viewModel.stateLiveData.setValue(CouponSelected(coupon))
                            }
                        }
                    }

                    "invalid" -> {
                        viewModel.errorMessage.set(resources.getString(R.string.coupon_invalid_text))
                    }

                    "expired" -> {
                        viewModel.errorMessage.set(resources.getString(R.string.coupon_expired_text))
                    }

                    "inapplicable" -> {
                        viewModel.errorMessage.set(resources.getString(R.string.coupon_inapplicable_text))
                    }

                    "ineligible" -> {
                        // Builds the same shortfall message as the valid-but-under-threshold case;
                        // when the cart already meets the eligibility amount, the inapplicable
                        // text is shown.
                        val amount =
                            coupon.eligibilityAmount - viewModel.cartAmount
                        if (amount > 0.0) {
                            viewModel.errorMessage.set(
                                StringMatcher.replace(
                                    coupon.eligibilityText,
                                    "%s",
                                    NumberFormatUtility.formatAmount(
                                        amount
                                    )
                                )
                            )
                        } else {
                            viewModel.errorMessage.set(resources.getString(R.string.coupon_inapplicable_text))
                        }
                    }
                }
            }
            viewModel.isLoading.set(false)
        } else if (call is ErrorResult) {
            // Takes the first server error's message only when the list is non-empty, and passes
            // it to TextHelper.orDefault with the generic error text as the default.
            val message =
                call.error.errors?.takeIf { it.isNotEmpty() }?.get(0)?.message
            viewModel.isLoading.set(false)
            viewModel.stateLiveData.setValue(ShowToast(TextHelper.orDefault(message, resources.getString(R.string.generic_error_text))))
        } else if (call is FetchLoading) {
        }
    }
}
