/*
 * Dispatches a string callback by kind. Kinds 0 and 1 launch the status and failure fetches in the
 * view model's scope, and any other kind treats the argument as a coupon code to apply.
 */
package app.plan.payment

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CouponCodeAction(
    private val viewModel: PaymentViewModel,
    private val kind: Int
) : (String?) -> Unit {
    override fun invoke(code: String?) {
        when (kind) {
            0 -> viewModel.viewModelScope.launch {
                FetchPaymentStatusCoroutine(viewModel).invoke()
            }

            1 -> viewModel.viewModelScope.launch {
                ShowPaymentFailureCoroutine(viewModel).invoke()
            }

            else -> {
                // An empty or null code hides the button and stops loading without sending any
                // request.
                if (code.isNullOrEmpty()) {
                    viewModel.loading.set(false)
                    viewModel.buttonVisibility.set(View.GONE)
                } else {
                    // Requires priceSummary to be loaded already, or the !! throws.
                    val planEntity = viewModel.priceSummary!!
                    viewModel.loading.set(true)
                    viewModel.viewModelScope.launch {
                        ApplyCouponCoroutine(planEntity, viewModel, code).invoke()
                    }
                }
            }
        }
    }
}
