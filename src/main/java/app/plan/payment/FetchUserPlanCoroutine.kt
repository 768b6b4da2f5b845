/*
 * Loads the user's plan for a type and token and copies its payable amount and validity text into
 * the payment view model. The call runs on IO, and on success the view model fields are filled and
 * the discount labels refreshed. Both success and failure clear loading and then run the
 * onComplete step.
 */
package app.plan.payment

import app.callbacks.formatDate
import app.plan.remote.PlanCall
import app.plan.repository.LearningRepository
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.response.GetPlanResponse
import com.mimevel.core.utility.internalization.NumberFormatUtility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.FetchResult.FetchSuccess

class FetchUserPlanCoroutine(
    private val token: String?,
    private val viewModel: PaymentViewModel,
    private val type: String,
    private val onComplete: PaymentStepAction
) {
    suspend operator fun invoke() {
        // A null or empty token returns at once: no request is made, loading stays unchanged and
        // onComplete never runs.
        if (token.isNullOrEmpty()) return

        val repository = viewModel.planInteractor.b as LearningRepository
        val result = withContext(Dispatchers.IO) {
            PlanCall(repository, type, token).invoke()
        }
        if (result is FetchSuccess<*>) {
            val payload = result.data as GetPlanResponse
            viewModel.paymentLineItem = payload.userPlan
            viewModel.amountText.set(
                NumberFormatUtility.formatAmount(payload.userPlan?.amountPayable)
            )
            // An empty or missing validTill clears the text rather than showing a formatted blank
            // date.
            if (viewModel.paymentLineItem?.properties?.plan?.validTill.isNullOrEmpty()) {
                viewModel.planValidTillText.set(null)
            } else {
                viewModel.planValidTillText.set(
                    viewModel.resourceProvider.getString(
                        R.string.comparison_plan_valid_till,
                        (viewModel.paymentLineItem?.properties?.plan?.validTill ?: "").formatDate()
                    )
                )
            }
            viewModel.updateDiscountLabels()
            viewModel.loading.set(false)
            onComplete()
        } else {
            viewModel.loading.set(false)
            onComplete()
        }
    }
}
