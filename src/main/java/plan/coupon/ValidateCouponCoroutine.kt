/*
 * Validates the entered coupon against the cart. It subtracts each discount whose type is not 1
 * from the cart amount, and sends the code input, the rounded amount and the payment details
 * through ValidateReferralCodeCall on the IO dispatcher. A successful result is mapped by status
 * to an error message or a valid-coupon event. An error result posts its first error message, or
 * the generic message when there is none.
 */
package plan.coupon

import app.callbacks.TextHelper
import app.plan.remote.ValidateReferralCodeCall
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.math.MathUtils.round as formatAmount
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.request.ValidateReferralCodeRequest
import coupon.event.CouponCodeEvent as CouponErrorEvent
import coupon.event.ReferralCodeEntered as CouponValidEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ValidateCouponCoroutine(
    private val viewModel: CouponViewModel,
    private val code: String
) {
    suspend fun validate() {
        val total = viewModel.cartAmount
        val paymentDetails = viewModel.paymentDetails
        // For example, a cart of 100.0 with discounts of type 1 for 20 and type 2 for 15 gives a
        // purchase of 85.0.
        var purchase = total
        if (paymentDetails != null) {
            val discount = paymentDetails.discount
            if (discount != null) {
                for (item in discount) {
                    if (item.type != 1) {
                        purchase -= item.amount.toDouble()
                    }
                }
            }
        }
        // The request body takes the text from codeInput, while the constructor's code is passed
        // separately to the call.
        val requestDto = ValidateReferralCodeRequest(
            viewModel.codeInput.get().toString(),
            formatAmount(purchase),
            if (paymentDetails != null) listOf(paymentDetails) else emptyList()
        )
        // This value must be a LearningRepository, or the cast below throws ClassCastException.
        val repository = viewModel.planInteractor.b
        // Only the call runs on IO. The code after it resumes on the caller's context, which is
        // where stateLiveData.setValue then runs.
        val response =
            withContext(Dispatchers.IO) {
                ValidateReferralCodeCall(
                    repository as app.plan.repository.LearningRepository,
                    requestDto,
                    code
                )()
            }
        if (response is FetchSuccess<*>) {
            // A null referral reaches getStatus as null and falls through to the invalid-coupon
            // message.
            val dto = (response.data as com.mimevel.app.plan.data.remote.response.ValidateReferralResponse).referral
            val status = viewModel.getStatus(dto)
            // Statuses are compared as exact strings, so null or any other value counts as
            // invalid.
            if (status == "ineligible") {
                viewModel.messageEvent
                    .set(viewModel.resourceProvider.getString(R.string.common_emsg_coupon_not_eligible))
            } else if (status == "valid") {
                // A valid coupon emits the event carrying the DTO and leaves messageEvent
                // unchanged.
                viewModel.stateLiveData.setValue(CouponValidEvent(dto))
            } else {
                viewModel.messageEvent
                    .set(viewModel.resourceProvider.getString(R.string.common_emsg_invalid_coupon))
            }
            // The loading flag is cleared after whichever message or event the success branch
            // produced.
            viewModel.loadingState.set(false)
        } else if (response is ErrorResult) {
            val errors = response.error.errors
            // Only the first error is used; a null or empty list gives null.
            val errorDto =
                if (errors.isNullOrEmpty()) null else errors[0]
            // Here the loading flag is cleared before the error event is posted.
            viewModel.loadingState.set(false)
            // TextHelper.orDefault receives the first error's message, or null, together with the
            // generic error string.
            viewModel.stateLiveData.setValue(
                CouponErrorEvent(
                    TextHelper.orDefault(
                        if (errorDto == null) null else errorDto.message,
                        viewModel.resourceProvider
                            .getString(R.string.common_emsg_generic)
                    )
                )
            )
        } else {
            // A loading result only evaluates this check; no state changes and loadingState keeps
            // its value.
            response is FetchLoading
        }
    }
}
