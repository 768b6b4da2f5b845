/*
 * Runs one action picked by type, with first, second and third cast differently in each branch.
 * The branches cover emoji font loading, fragment animation and transition steps, Hub publishing,
 * a Crashlytics task chain and a Remote Config listener call. run needs a type whose three
 * arguments have the types that branch casts to, or a cast throws.
 */
package app.registration

import android.graphics.Rect
import android.support.v4.media.session.LoaderCallback
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentOperation
import androidx.fragment.app.SharedElementEffect
import androidx.fragment.app.TransitionSupport
import androidx.fragment.app.ViewAnimationEffect
import app.database.migration.ResourceProvider
import com.amplifyframework.hub.AWSHubPlugin
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import emojiconfig.EncodingRegistry
import emojifont.FontMetadataLoader
import emojifont.LoadCallback
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

/**
 * Library roles that R8 merged into ResultRunnable (EmojiCompat font loading, fragment animation and
 * shared-element transition effects, Amplify Hub publish, Crashlytics task continuation, Remote
 * Config listener call), moved out of it verbatim; nothing in the app builds ResultRunnable with
 * these types.
 */
class ResultRunnableLibraryRoles(val first: Any?, val type: Int, val second: Any?, val third: Any?) {
    fun run() {
        when (type) {
            // Type 3 loads emoji metadata with the given executor. Any failure, including a
            // missing font provider, goes to callback.onFailed and shuts the executor down, so the
            // pool is not left running when loading cannot start.
            3 -> {
                val loader = first as ResourceProvider
                val callback = second as LoaderCallback
                val executor = third as ThreadPoolExecutor
                try {
                    val fontConfig = EncodingRegistry.createConfig(loader.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val metadataLoader = fontConfig.metadataLoader as FontMetadataLoader
                    // The executor is stored under the loader's lock before load is called, so it
                    // is already in place when loading begins.
                    synchronized(metadataLoader.lock) {
                        metadataLoader.executor = executor
                    }
                    fontConfig.metadataLoader.load(LoadCallback(callback, executor))
                } catch (e: Throwable) {
                    callback.onFailed(e)
                    executor.shutdown()
                }
            }

            // Type 4 ends the view's transition in the container first, then marks the animation
            // effect complete on its operation.
            4 -> {
                val container = first as ViewGroup
                val animationEffect = third as ViewAnimationEffect
                container.endViewTransition(second as View)
                animationEffect.animationInfo.operation.completeEffect(animationEffect)
            }

            // Type 5 reads the outgoing fragment's enterTransitionCallback on a pop and the
            // incoming fragment's otherwise.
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

            // Type 6 writes the on-screen bounds of the view in second into the Rect in third;
            // first is not read.
            6 -> {
                val lastInEpicenterRect = third as Rect
                TransitionSupport.getBoundsOnScreen(second as View, lastInEpicenterRect)
            }

            // Type 7 publishes the event on the channel through the Hub plugin held in first.
            7 -> {
                val channel = second as HubChannel
                val event = third as HubEvent<*>
                AWSHubPlugin.a(first as AWSHubPlugin, channel, event)
            }

            // Type 8 hands a Callable producing a Task, an executor and a completion source to
            // Utils.e. The unchecked casts only retype the generics.
            8 -> {
                val executor = second as Executor
                val taskCompletionSource = third as TaskCompletionSource<Any?>
                Utils.e(first as Callable<Task<Any?>>, executor, taskCompletionSource)
            }

            else -> {
                // Every other type calls the BiConsumer in first with the key and the config
                // container.
                val key = second as String
                val container = third as ConfigContainer
                ConfigGetParameterHandler.a(first as BiConsumer<String, ConfigContainer>, key, container)
            }
        }
    }
}
