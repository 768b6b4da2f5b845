package com.mimevel.app.application

import analytics.AnalyticsSetupTask
import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import base.BaseApplication
import com.amplifyframework.AmplifyException
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CompletableFuture
import okhttp3.Interceptor
import okhttp3.Response
import startup.AppStartupHelper

class MimeVelApplication : BaseApplication() {

    override fun onCreate() {

        // Runs before super.onCreate(), so Firebase is already initialized when the base class's
        // onCreate runs.
        FirebaseApp.initializeApp(this)

        super.onCreate()
        // Reading appContext before this assignment throws UninitializedPropertyAccessException.
        appContext = applicationContext
        try {
            val config =
                AmplifyConfiguration.builder(applicationContext).devMenuEnabled(false).build()
            // Amplify requires plugins to be added before configure() is called.
            // The REST API's calls carry the signed-in user's ID token, by which the backend tells
            // whose likes and bookmarks a question's traits are.
            Amplify.addPlugin(AWSApiPlugin.builder().configureClient("mimevelApi") { it.addInterceptor(::withUserToken) }.build())
            Amplify.addPlugin(AWSCognitoAuthPlugin())
            Amplify.configure(config, applicationContext)

            Log.i("MyAmplifyApp", "Initialized Amplify")

        } catch (e: AmplifyException) {
            // An Amplify failure is only recorded, and startup continues without Amplify.
            FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        }
        AppStartupHelper.setup(appContext)
        // The analytics set-up (user properties, ids) runs off the main thread.
        Thread(AnalyticsSetupTask(0)).start()

    }

    /** The request with the signed-in user's ID token as its Authorization header; as it is when signed out. */
    private fun withUserToken(chain: Interceptor.Chain): Response {
        val token = CompletableFuture<String?>()
        Amplify.Auth.fetchAuthSession({ token.complete((it as? AWSCognitoAuthSession)?.userPoolTokensResult?.value?.idToken) }, { token.complete(null) })
        val request = chain.request()
        return chain.proceed(token.get()?.let { request.newBuilder().header("Authorization", it).build() } ?: request)
    }

    companion object {
        /**
         * This holds the application context, which lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var appContext: Context
    }
}
