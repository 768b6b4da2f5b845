package app.registration

import android.graphics.Rect
import android.support.v4.media.session.LoaderCallback
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentOperation
import androidx.fragment.app.SharedElementEffect
import androidx.fragment.app.TransitionSupport
import androidx.fragment.app.ViewAnimationEffect
import androidx.lifecycle.lifecycleScope
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.practicetest.RegistrationViewModel
import app.ui.binding.ButtonBinding
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.hub.AWSHubPlugin
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import emojiconfig.EncodingRegistry
import emojifont.FontMetadataLoader
import emojifont.LoadCallback
import app.error.ErrorType
import events.SignInEvent
import events.SignUpEvent
import kotlinx.coroutines.launch
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * The constructor order is first, type, second, third. The type decides what each slot holds, and
 * each branch casts to match.
 */
class ResultRunnable(
    val first: Any?,
    val type: Int,
    val second: Any?,
    val third: Any?,
) : Runnable {

    /**
     * Builds type 2 with fragment first, exception second and event third.
     */
    constructor(authException: AuthException, fragment: RegistrationFragment, signUpEvent: SignUpEvent) :
        this(fragment, 2, authException, signUpEvent)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> {
                val fragment = first as RegistrationFragment
                val result = second as AuthSignInResult
                val signInEvent = third as SignInEvent
                with(fragment) {
                    // The resend button returns before the result is inspected, whether or not
                    // sign-in finished.
                    showResendButton()
                    Log.d("RegistrationFragment", "Confirm Sign-in callback state: " + result.isSignedIn)
                    if (result.isSignedIn) {
                        Log.i("RegistrationFragment", "Confirm signIn succeeded")
                        // Only an active fragment launches the sign-in coroutine, using the
                        // event's user name and number.
                        if (JsonUtils.isFragmentActive(this)) {
                            val scope = lifecycleScope
                            val userName = signInEvent.userName
                            val mobileNumber = signInEvent.mobileNumber
                            scope.launch(block = SignInCoroutine(this, userName, mobileNumber, null))
                        }
                    } else {
                        Log.i(
                            "RegistrationFragment",
                            "Confirm sign in not complete. There might be additional steps: " + result.nextStep
                        )
                        val message = ("Confirm Sign-in callback state: " + result.isSignedIn)
                            .takeIf { it.isNotBlank() }
                        if (message != null) {
                            FirebaseCrashlytics.getInstance().log(message)
                        }
                        // An incomplete confirm-sign-in hands over to IncompleteSignInCoroutine
                        // after the state is logged to Crashlytics.
                        lifecycleScope.launch(block = IncompleteSignInCoroutine(this, null))
                    }
                }
            }

            1 -> {
                val fragment = first as RegistrationFragment
                val result = second as AuthSignUpResult
                val signUpEvent = third as SignUpEvent
                Log.d("RegistrationFragment", "Sign-up callback state: " + result.isSignUpComplete)
                with(fragment) {
                    // A completed sign-up goes straight on to phone sign-in with the same number.
                    // An incomplete one shows the generic error.
                    if (result.isSignUpComplete) {
                        signInWithPhone(signUpEvent.mobileNumber)
                    } else {
                        showSendButton()
                        showError(ErrorType.GENERIC)
                    }
                }
            }

            2 -> {
                val authException = second as AuthException
                val fragment = first as RegistrationFragment
                val signUpEvent = third as SignUpEvent
                val mobileNumber = signUpEvent.mobileNumber
                with(fragment) {
                    if (authException is UsernameExistsException) {
                        if (JsonUtils.isFragmentActive(this)) {
                            // A single dialog is created lazily and reused across calls.
                            // TYPE_BUTTON is what makes the ButtonBinding cast below valid.
                            if (genericDialog == null) {
                                val context = requireContext()
                                genericDialog = GenericDialog(context, GenericDialog.TYPE_BUTTON)
                            }
                            val dialog = genericDialog
                            if (dialog != null) {
                                val dialogViewModel = (viewModel as RegistrationViewModel).userExistsDialogViewModel
                                dialog.setCancelable(true)
                                val buttonBinding = dialog.binding as ButtonBinding
                                buttonBinding.setViewModel(dialogViewModel)
                                dialog.setContentView(buttonBinding.root)
                            }
                            // The number and message are set after binding, so the bound view
                            // model shows the current number each time.
                            val dialogViewModel = (viewModel as RegistrationViewModel).userExistsDialogViewModel
                            dialogViewModel.mobileNumber = mobileNumber
                            val text = dialogViewModel.resources.getString(2131952009, mobileNumber)
                            dialogViewModel.message.set(text)
                            val activity = activity
                            // Showing a dialog for a finishing activity or a detached fragment can
                            // fail on the window token, so it is skipped.
                            if (activity != null && !activity.isFinishing && isAdded) {
                                genericDialog?.show()
                            }
                        }
                    } else {
                        val message = authException.message
                        // A case-sensitive substring match on this message retries sign-in with
                        // the same number. A null message falls through to the generic error.
                        if (message != null && message.contains("Auth state is an invalid state", false)) {
                            signInWithPhone(mobileNumber)
                        } else {
                            showError(ErrorType.GENERIC)
                        }
                    }
                    // This runs on every type 2 path, including when the dialog is skipped.
                    showSendButton()
                }
            }

            3 -> {
                val loader = first as ResourceProvider
                val callback = second as LoaderCallback
                val executor = third as ThreadPoolExecutor
                try {
                    val fontConfig = EncodingRegistry.createConfig(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = fontConfig.metadataLoader as FontMetadataLoader
                    // The executor is set under the loader's lock before load starts, so loading
                    // runs on it.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    fontConfig.metadataLoader.load(LoadCallback(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    // The executor is shut down only on failure. On success it passes into
                    // LoadCallback.
                    executor.shutdown()
                }
            }

            4 -> {
                val container = first as ViewGroup
                val animationEffect = third as ViewAnimationEffect
                // The view transition must end before the effect is marked complete.
                container.endViewTransition(second as View)
                animationEffect.animationInfo.operation.completeEffect(animationEffect)
            }

            5 -> {
                val effect = third as SharedElementEffect
                val inFragment = (first as FragmentOperation).fragment
                val outFragment = (second as FragmentOperation).fragment
                if (effect.isPop) {
                    outFragment.enterTransitionCallback
                } else {
                    inFragment.enterTransitionCallback
                }
            }

            6 -> {
                val lastInEpicenterRect = third as Rect
                // Fills lastInEpicenterRect in place with the view's screen bounds.
                TransitionSupport.getBoundsOnScreen(second as View, lastInEpicenterRect)
            }

            7 -> {
                val channel = second as HubChannel
                val event = third as HubEvent<*>
                AWSHubPlugin.a(first as AWSHubPlugin, channel, event)
            }

            8 -> {
                val executor = second as Executor
                val taskCompletionSource = third as TaskCompletionSource<Any?>
                Utils.e(first as Callable<Task<Any?>>, executor, taskCompletionSource)
            }

            else -> {
                val key = second as String
                val container = third as ConfigContainer
                ConfigGetParameterHandler.a(first as BiConsumer<String, ConfigContainer>, key, container)
            }
        }
    }
}
