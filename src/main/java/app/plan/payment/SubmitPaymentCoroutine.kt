/*
 * Verifies a finished checkout with the server on the IO dispatcher and hands the outcome to
 * PaymentViewModel. A success result goes to handleVerifyResponse with retry on, so an unfinished
 * status starts polling, and an error result marks the payment failed.
 */
package app.plan.payment

import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.remote.VerifyPaymentCall
import app.plan.repository.LearningRepository
import com.mimevel.app.plan.data.remote.response.VerifyPaymentResponse

suspend fun PaymentViewModel.submitPayment(
  teleTrackerName: String,
  orderId: String
) {
  val request = VerifyPaymentRequest(
    paymentId = teleTrackerName,
    orderId = customerId,
    sig = orderId
  )
  val result = withContext(Dispatchers.IO) {
    VerifyPaymentCall(planInteractor.b as LearningRepository, request, identityToken)()
  }
  // Any other result kind is ignored, leaving the progress as it was.
  when (result) {
    is FetchSuccess<*> -> handleVerifyResponse(
      teleTrackerName = teleTrackerName,
      orderId = orderId,
      verifyResponse = result.data as VerifyPaymentResponse?,
      retry = true
    )
    is ErrorResult -> onPaymentFailed()
    else -> {}
  }
}
