package app.registration

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import app.callbacks.JsonUtils
import app.practicetest.RegistrationViewModel
import com.amazonaws.mobile.client.AWSMobileClient
import com.amazonaws.mobile.client.Callback
import com.amazonaws.mobile.client.internal.InternalCallback
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UserLambdaValidationException
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.category.Category
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import app.error.ErrorType
import handlers.AsyncHandlerFactory
import kotlinx.coroutines.launch
import tasks.ContextAction
import tasks.TaskGuard
import java.util.Random

/**
 * The type selects the action, and the meaning and order of first and second depend on it. Each
 * branch casts them, so a mismatched pair throws ClassCastException.
 */
class MultiActionRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {

    /**
     * Note the swapped order: the fragment becomes first and the exception becomes second, giving
     * type 1.
     */
    constructor(authException: AuthException, fragment: RegistrationFragment) :
        this(1, fragment, authException)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val fragment = first as RegistrationFragment
                val mobileNumber = second as String
                with(fragment) {
                    showSendButton()

                    // Launching is skipped for an inactive fragment. The send button is restored
                    // either way.
                    if (JsonUtils.isFragmentActive(this)) {
                        lifecycleScope.launch(
                            block = SignInCoroutine(this, "", mobileNumber, null)
                        )
                    }
                }
            }

            1 -> {
                val authException = second as AuthException
                val fragment = first as RegistrationFragment
                with(fragment) {
                    // A lambda validation error here is reported as INVALID_OTP and clears the
                    // entered digits. All other errors get the generic error.
                    if (authException is UserLambdaValidationException) {
                        (viewModel as RegistrationViewModel).clearOtpDigits()
                        showError(ErrorType.INVALID_OTP)
                    } else {
                        showError(ErrorType.GENERIC)
                    }

                    // The resend button returns in both cases.
                    showResendButton()
                }
            }

            2 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)

            3 -> AWSMobileClient.a(first as AWSMobileClient, second as InternalCallback<*>)

            4 -> AWSMobileClient.b(first as AWSMobileClient, second as Callback<*>)

            5 -> Amplify.a(first as Category<*>, second as Context)

            6 -> JobInfoSchedulerService.a(first as JobInfoSchedulerService, second as JobParameters)

            7 -> RemovalListeners.a(
                first as RemovalListener<Any?, Any?>,
                second as RemovalNotification<Any?, Any?>
            )

            // The finally block advances the guard even if the command throws. In this branch the
            // guard is first; the else branch reverses the order.
            8 -> {
                val command = second as Runnable
                val taskGuard = first as TaskGuard
                try {
                    command.run()
                } finally {
                    taskGuard.runNext()
                }
            }

            9 -> {
                // API 28 and above uses an async main-thread handler; older versions use a plain
                // one on the same looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlerFactory.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // runs the action 5 to 6 seconds later
                val nextInt = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextAction(second as Context, 1), (nextInt + 5000).toLong())
            }

            else -> {
                val command = first as Runnable
                val taskGuard = second as TaskGuard
                try {
                    command.run()
                } finally {
                    taskGuard.runNext()
                }
            }
        }
    }
}
