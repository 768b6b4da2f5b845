/*
 * Turns a TopicsRequest into a platform GetTopicsRequest, with showActionNumber choosing how it is
 * built.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

class TopicsRequestBuilder(
    manager: TopicsManager, val showActionNumber: Int,
) : RefreshContinuation(
    manager,
) {
    override fun build(topicsRequest: TopicsRequest): GetTopicsRequest {
        return when (showActionNumber) {
            // When the number is 1, the builder returned by e() is filled with both request fields
            // and then built.
            1 -> com.google.android.material.color.a_2.e()
                .setAdsSdkName(topicsRequest.adsSdkName)
                .setShouldRecordObservation(topicsRequest.shouldRecordObservation)
                .build()
            else -> {
                // Any other number hands the request to RefreshContinuation's own build.
                super.build(topicsRequest)
            }
        }
    }
}
