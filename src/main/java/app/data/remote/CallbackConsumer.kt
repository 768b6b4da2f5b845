/*
 * Handles an Amplify GET response: with branch 0 it reads first as the log keyword, second as the
 * RestOptions and third as the callback, then passes the body as a string on a successful status
 * or null otherwise. Any other branch value does nothing.
 */
package app.data.remote

import android.util.Log
import com.amplifyframework.api.rest.RestOptions
import com.amplifyframework.api.rest.RestResponse
import com.amplifyframework.core.Consumer

public class CallbackConsumer(
    public val first: Any?,
    public val branch: Int,
    public val second: Any?,
    public val third: Any?,
) : Consumer<Any?> {
    override fun accept(r: Any) {
        when (branch) {
        0 -> {
        val response: RestResponse = (r as RestResponse)
                    // These casts run on every response, so callers must supply the fields in this
                    // order, as RemoteApi.get does.
                    val keyword: String = (this.first as String)
                    val options: RestOptions = (this.second as RestOptions)
                    val onSuccess: (Any?) -> Unit = (this.third as (Any?) -> Unit)
                if (response.code.isSuccessful) {
                    Log.i(
                        "BaseRepository",
                        keyword + " GET succeeded: + " + options.path + " + " +
                                response.data.asString() + "."
                    )
                    onSuccess.invoke(response.data.asString())
                } else {
                    Log.i(
                        "BaseRepository",
                        keyword + " GET failed: " + response.code + "."
                    )
                    onSuccess.invoke(null)
                }
            }
        }
    }
}
