package app.firebase

// Library-only roles that R8 merged into RemoteConfigCallback, moved out verbatim and left out of the
// build: the datatransport scheduler's critical section (DefaultScheduler), the remote-config
// rollouts subscriber (RolloutsStateSubscriptionsHandler) and the fetch/activate continuations
// (FirebaseRemoteConfig, ConfigRealtimeHttpClient). The app builds RemoteConfigCallback only as the
// location-settings OnFailureListener (LocationUpdater, kind 1) and never reaches these members.

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

    override fun execute(): Any? {
        return DefaultScheduler.a(
            owner as DefaultScheduler,
            first as TransportContext,
            second as EventInternal,
        )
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
