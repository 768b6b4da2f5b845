package app.network

import app.data.remote.RemoteApi
import com.mimevel.app.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import startup.AppStartupHelper

/**
 * The app's client for its backend: [retrofit] for the Retrofit services (base URL from the
 * setting R.string.api_base_url, Gson bodies), and [callApi] for the Amplify REST posts.
 */
class ApiClient {

    /**
     * Posts [request] to [path]; [onSuccess] receives true for a 2xx answer, false otherwise.
     */
    fun callApi(onSuccess: (Boolean) -> Unit, request: Any, path: String, keyword: String) {
        RemoteApi.post({ onSuccess(it as Boolean) }, request, path, keyword)
    }

    companion object {
        /**
         * Built on first use, after the Application has set up [AppStartupHelper].
         */
        @JvmStatic
        val retrofit: Retrofit by lazy {
            Retrofit.Builder()
                .baseUrl(AppStartupHelper.appContext.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
    }
}
