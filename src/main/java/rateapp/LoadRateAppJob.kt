/*
 * Builds a RateAppRequest on the IO dispatcher from the view model's rating, its checked feedback
 * texts and its comment. It posts the request to the user/uservoice endpoint, and an
 * ObserverLambda on the view model receives the response.
 */
package rateapp

import app.data.remote.RemoteApi
import app.kotlin.collections.ObserverLambda
import com.mimevel.app.R
import com.mimevel.app.rateapp.data.remote.model.RateAppRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RateAppViewModel.loadRateApp() = withContext(Dispatchers.IO)  {
    val starValue = rating // querying star's value
    val feedbackOne =
        if (issueOneChecked) resourceProvider.getString(R.string.text_feedback_positive_one) else ""
    val feedbackTwo =
        if (issueTwoChecked) resourceProvider.getString(R.string.text_feedback_positive_two) else ""
    val feedbackThree =
        if (issueThreeChecked) resourceProvider.getString(R.string.text_feedback_positive_three) else ""
    // Unchecked issues contribute empty strings. With only issues one and three checked, the value
    // is text one followed directly by text three, with no separator.
    val star: String = feedbackOne + feedbackTwo + feedbackThree
    val request = RateAppRequest(
        starValue,
        star,
        comment,
        "android-v45"
    )

    RemoteApi.post(
        ObserverLambda(this@loadRateApp, 28) as (Any?) -> Unit,
        request,
        "user/uservoice",
        "callRateAppAPI"
    )
}
