package app.data.remote

import com.mimevel.core.network.GenericErrorResponse
import okhttp3.ResponseBody

/**
 * A remote data source as [RemoteApi] uses it: it turns a Retrofit error body into a
 * [GenericErrorResponse] and runs Amplify REST GETs.
 */
interface ApiAdapter {

    fun parseError(response: ResponseBody?): GenericErrorResponse

    fun request(
        endpoint: String,
        params: HashMap<String, String>?,
        headers: HashMap<String, String>?,
        keyword: String,
        onSuccess: (Any?) -> Unit,
    )
}
