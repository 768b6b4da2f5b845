/*
 * Turns a raw JSON string response into a typed object and passes it to the wrapped callback, with
 * kind choosing the target type. Kind 0 decodes with the hub's quaternary Type into an
 * AlmeLinResponse and also saves its cacheControl and lastModified through AppPrefs. Any other
 * kind decodes with the tertiary Type into a KeyBookResponse. A null or empty response always
 * reaches the callback as null.
 */
package app.book.fetch

import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.prefs.AppPrefs
import com.mimevel.app.book.data.remote.AlmeLinResponse
import com.mimevel.app.study.data.remote.model.KeyBookResponse
import java.lang.reflect.Type

class BookResponseHandler(
    private val config: RepositoryHub,
    private val callback: (Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        // A response that is not a String throws ClassCastException here, while null passes
        // through as a null String.
        val json = response as String?
        when (kind) {
            0 -> {
                if (json.isNullOrEmpty()) {
                    callback.invoke(null)
                } else {
                    val data: AlmeLinResponse? =
                        JsonUtils.gson().fromJson(json, config.quaternary as Type)
                    // Both values go under the same prefixed key, with 0 and an empty string used
                    // when the decoded object or its field is null.
                    AppPrefs.putInt(data?.cacheControl ?: 0, AppPrefs.getPrefix() + "KEY_PRACTICE_BOOK")
                    AppPrefs.putString(AppPrefs.getPrefix() + "KEY_PRACTICE_BOOK", data?.lastModified ?: "")
                    callback.invoke(data)
                }
            }
            1 -> {
                if (json.isNullOrEmpty()) {
                    callback.invoke(null)
                } else {
                    callback.invoke(JsonUtils.gson().fromJson(json, config.tertiary as Type) as KeyBookResponse?)
                }
            }
            else -> {
                if (json.isNullOrEmpty()) {
                    callback.invoke(null)
                } else {
                    callback.invoke(JsonUtils.gson().fromJson(json, config.tertiary as Type) as KeyBookResponse?)
                }
            }
        }
    }
}
