/*
 * Repeatedly verifies a payment and streams each result into a producer channel, waiting time
 * milliseconds between rounds. Each round reads the request and token from the
 * PaymentStatusPoller.
 */
package app.plan.remote

import app.interactor.InteractorWrapper
import com.mimevel.app.plan.data.remote.request.VerifyPaymentRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import app.plan.polling.PaymentStatusPoller
import app.plan.repository.LearningRepository

class VerifyPaymentFlow(
    val holder: PaymentStatusPoller,
    val time: Long,
) {

    // Polls the payment verification and sends each result until the channel is closed.
    suspend operator fun invoke(scope: ProducerScope<Any?>) {
        while (!scope.isClosedForSend) {

            // The repository is looked up again each round through the poller's holder.
            val repository = (holder.holder as InteractorWrapper).b as LearningRepository
            val response = VerifyPaymentCall(
                repository,
                holder.request as VerifyPaymentRequest,
                holder.token,
            )()

            // send suspends while the channel is full, and the loop ends once the channel is
            // closed for sending.
            scope.send(response)
            // delay is cancellable, so cancelling the producer stops polling here.
            delay(time)
        }
    }

}
