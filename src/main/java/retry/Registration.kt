/*
 * Pairs a scheduler with a retry-policy callback for a numeric service type.
 */
package retry

import callback.ApiCallback
import kotlin.jvm.internal.ClassReference
import scheduler.Scheduler

class Registration<ServiceType : Number>(
    scheduler: Scheduler, val retryPolicy: ApiCallback<Retry<ServiceType>>
) {
    val scheduler: Scheduler = scheduler
}
