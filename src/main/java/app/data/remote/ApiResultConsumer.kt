/*
 * Turns one Amplify REST outcome into an onSuccess call, with handling chosen by the fixed branch
 * number: 0 takes a GET ApiException, 1 a POST RestResponse and any other value a POST
 * ApiException. Each branch casts the value to its type, so a branch given the wrong kind of value
 * throws instead of calling back.
 */
package app.data.remote

import android.util.Log
import com.amplifyframework.api.ApiException
import com.amplifyframework.api.rest.RestResponse
import com.amplifyframework.core.Consumer
import com.google.firebase.crashlytics.FirebaseCrashlytics

public class ApiResultConsumer(
    public val keyword: String,
    public val onSuccess: (Any?) -> Unit,
    public val branch: Int,
) : Consumer<Any?> {
    override fun accept(value: Any) {
        when (branch) {
        0 -> {
        val e: ApiException = (value as ApiException)
                FirebaseCrashlytics.getInstance().recordException(Throwable(e))
                Log.e("BaseRepository", keyword + " GET exception.", e)
                // Null marks a GET failure, the same value CallbackConsumer passes for a
                // non-success GET status.
                onSuccess.invoke(null)
            }
        1 -> {
        val response: RestResponse = (value as RestResponse)
                if (response.code.isSuccessful) {
                    // runCatching turns a body that is not JSON into a logged null rather than an
                    // exception that would skip the callback.
                    Log.i(
                        "BaseRepository",
                        keyword + " POST succeeded: " + runCatching { response.data.asJSONObject() }.getOrNull() + "."
                    )
                    onSuccess.invoke(true)
                } else {
                    Log.i("BaseRepository", keyword + " POST failed: " + response.code + ".")
                    onSuccess.invoke(false)
                }
            }
        else -> {
        val e: ApiException = (value as ApiException)
                FirebaseCrashlytics.getInstance().recordException(Throwable(e))
                Log.e("BaseRepository", keyword + " POST exception.", e)
                onSuccess.invoke(false)
            }
        }
    }
}
