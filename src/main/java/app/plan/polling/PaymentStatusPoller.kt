package app.plan.polling

import app.interactor.InteractorWrapper
import app.plan.remote.VerifyPaymentFlow
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest
import com.mimevel.app.plan.data.remote.response.VerifyPaymentResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import result.FetchResult.FetchSuccess

/**
 * Polls `user/payment/verify` with [request] (authorised by [token]) through the plan interactor
 * [holder] until the collector stops: each round's answer is emitted, null when the call failed.
 */
class PaymentStatusPoller(
    val holder: InteractorWrapper,
    private val dispatcher: CoroutineDispatcher,
    val request: VerifyPaymentRequest,
    val token: String
) {
    /** Verifies every [intervalMillis] milliseconds (the first call at once) on [dispatcher]. */
    fun poll(intervalMillis: Long): Flow<VerifyPaymentResponse?> =
        channelFlow<Any?> { VerifyPaymentFlow(this@PaymentStatusPoller, intervalMillis)(this) }
            .flowOn(dispatcher)
            .map { (it as? FetchSuccess<*>)?.data as? VerifyPaymentResponse }
}
