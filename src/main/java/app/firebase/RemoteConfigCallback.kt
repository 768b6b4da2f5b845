package app.firebase

import android.content.Context
import android.content.IntentSender
import androidx.fragment.app.Fragment
import app.activity.callback.DialogCancelListener
import app.activity.callback.DialogClickListener
import app.location.LocationSettingsAction
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import Q7.a_2

/**
 * One class serves four callback roles. Each callback casts owner, first and second to its own
 * types, so an instance only works for the role whose types it was built with. Any other use
 * throws ClassCastException.
 */
class RemoteConfigCallback(
    val owner: Any?,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : SynchronizationGuard.CriticalSection<Any?>,
    OnFailureListener,
    Continuation<Any?, Any?>,
    OnSuccessListener<Any?> {
    override fun execute(): Any? {
        return DefaultScheduler.a(
            owner as DefaultScheduler,
            first as TransportContext,
            second as EventInternal,
        )
    }

    /**
     * first must be a Fragment and e an ApiException, or the casts throw. Only status 6 starts a
     * resolution and only 8502 shows a dialog. Any other status code does nothing.
     */
    override fun onFailure(e: Exception) {
        val fragment = first as Fragment
        val statusCode = (e as ApiException).statusCode
        if (statusCode != 6) {
            if (statusCode == 8502) {
                val context: Context = fragment.requireActivity()
                val builder =
                    MaterialAlertDialogBuilder(context, 2132017907)
                        .setTitle(context.getString(2131951837))
                        .setMessage(context.getString(2131951836))
                        .setPositiveButton(
                            context.getString(2131952116),
                            DialogClickListener(second as LocationSettingsAction, 1),
                        )
                        .setNegativeButton(
                            context.getString(2131951702),
                            DialogCancelListener(1),
                        )
                builder.show()
            }
        } else {
            // owner is optional here. When it is null, the resolution is launched without calling
            // it.
            val logMessage = owner as a_2?
            try {
                logMessage?.invoke()
                // This cast assumes every status-6 failure arrives as a ResolvableApiException.
                val resolvableApiException = e as ResolvableApiException
                // The fragment's activity result will carry request code 10506.
                fragment.startIntentSenderForResult(
                    resolvableApiException.resolution.intentSender,
                    10506,
                    null,
                    0,
                    0,
                    0,
                    null,
                )
            } catch (sendIntentException: IntentSender.SendIntentException) {
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        val subscriber = second as RolloutsStateSubscriber
        val container = obj as ConfigContainer
        RolloutsStateSubscriptionsHandler.a(
            owner as RolloutsStateSubscriptionsHandler,
            first as Task<*>,
            subscriber,
            container,
        )
    }

    /**
     * kind is only read here: 3 routes to FirebaseRemoteConfig, and every other value routes to
     * ConfigRealtimeHttpClient.
     */
    override fun then(task: Task<Any?>): Any? {
        val firebaseRemoteConfigValue: Any?
        when (kind) {
            3 -> {
                firebaseRemoteConfigValue =
                    FirebaseRemoteConfig.h(owner as FirebaseRemoteConfig, first as Task<*>, second as Task<*>, task)
            }

            else -> {
                firebaseRemoteConfigValue =
                    ConfigRealtimeHttpClient.b(owner as ConfigRealtimeHttpClient, first as Task<*>, second as Task<*>, task)
            }
        }
        return firebaseRemoteConfigValue
    }
}
