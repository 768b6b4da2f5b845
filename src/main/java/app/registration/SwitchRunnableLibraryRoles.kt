/*
 * Runs one action chosen by kind on a single target, cast to the type that kind needs. The actions
 * are emoji font loading, activity and lifecycle helpers, several single library entry points,
 * and, by default, recreating an activity with a relaunch path for older Android versions. Only
 * kind 2 and the default carry logic of their own; the other kinds forward one call or a few field
 * updates. A target that does not match its kind fails with ClassCastException.
 */
package app.registration

import android.os.Trace
import androidx.activity.ComponentActivity
import androidx.activity.l_2
import androidx.activity.n_2
import androidx.lifecycle.L_2
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.d_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import emoji.FontMetadataLoader
import graphics.TypefaceFactory
import metadata.MetadataRepository
import android.app.Activity
import android.os.Build
import compat.PostedTask
import recreate.ActivityRelauncher
import recreate.RecreateLifecycleCallbacks

/**
 * Library roles that R8 merged into SwitchRunnable (EmojiCompat font metadata loading, activity menu
 * invalidation and pending-task runners, process-lifecycle pause/stop dispatch, datatransport
 * WorkInitializer, carousel, back orchestrator, Firebase installations, the ActivityCompat recreate
 * fallback of the default kind), moved out of it verbatim;
 * nothing in the app builds SwitchRunnable with these kinds.
 */
class SwitchRunnableLibraryRoles(val target: Any, val kind: Int) {
    fun run() {
        when (kind) {
            2 -> {
                // builds the emoji metadata from the font returned by the font provider
                val loader = target as FontMetadataLoader
                // If the loader has no callback left, there is nothing to report to, so the run
                // stops before any font work.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.retrieveFontInfo()
                    // Only resultCode 0 continues. Code 2 first passes through an empty lock
                    // block, and every non-zero code, 2 included, then throws into the catch below
                    // with the code in the message, for example "fetchFonts result is not OK.
                    // (1)".
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The two trace sections are nested, and each has its own finally, so
                    // endSection runs even when opening the file or creating the repository
                    // throws.
                    val metadataRepository = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
                        val buffer = d_2.i(loader.context, fontInfo.uri)
                        // A null buffer or typeface is turned into an exception, so it reaches the
                        // failure callback instead of the success one.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataRepository(typeface, d_2.j(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The result is delivered under the lock and only if a callback is still set.
                    // cleanUp follows on both the success path and the failure path.
                    synchronized(loader.lock) {
                        loader.callback?.R(metadataRepository)
                    }
                    loader.cleanUp()
                } catch (e: Throwable) {
                    synchronized(loader.lock) {
                        loader.callback?.Q(e)
                    }
                    loader.cleanUp()
                }
            }
            3 -> (target as ComponentActivity).invalidateMenu()
            4 -> {
                val owner = target as l_2
                // Kind 4 runs the task held in b once and then clears it, so a later run finds
                // nothing to do.
                val pending = owner.b
                if (pending != null) {
                    pending.run()
                    owner.b = null
                }
            }
            5 -> n_2.a(target as n_2)
            // Kind 6 sends pause when counter b is zero and sets c. It sends stop only when
            // counter a is zero and c is set, and then sets d.
            6 -> {
                val owner = target as L_2
                val registry = owner.f
                if (owner.b == 0) {
                    owner.c = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            7 -> WorkInitializer.b(target as WorkInitializer)
            8 -> CarouselLayoutManager.d(target as CarouselLayoutManager)
            9 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            10 -> FirebaseInstallations.d(target as FirebaseInstallations)
            else -> {
                val activity = target as Activity
                // A finishing activity is left alone. On API 28 and up, recreate is called
                // directly.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // API 26 and 27 need the relaunch to be requested through the activity thread
                        val needsRelaunchCall = sdk == 26 || sdk == 27
                        val requestRelaunch = ActivityRelauncher.requestRelaunchActivityMethod
                        var relaunched = false
                        // The relaunch path needs at least one performStop method, and on API 26
                        // and 27 also requestRelaunchActivity; otherwise relaunched stays false.
                        // For example, on API 27 with requestRelaunch null the condition fails at
                        // once and a plain recreate follows.
                        if ((!needsRelaunchCall || requestRelaunch != null) &&
                            (ActivityRelauncher.performStopActivity2ParamsMethod != null ||
                                ActivityRelauncher.performStopActivity3ParamsMethod != null)
                        ) {
                            try {
                                val token = ActivityRelauncher.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRelauncher.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        // The callbacks are registered before the relaunch, and
                                        // task 12 is posted with them and the token. Task 13 is
                                        // posted in finally with the application and callbacks, so
                                        // it is queued even if the relaunch call throws.
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRelauncher.mainHandler
                                        handler.post(PostedTask(12, callbacks, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                // requestRelaunch cannot be null here, because with
                                                // needsRelaunchCall true the condition above passes
                                                // only when it is set.
                                                requestRelaunch!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            handler.post(PostedTask(13, application, callbacks))
                                        }
                                        relaunched = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        // relaunched is set only after the relaunch call returns. A null token, a
                        // null activity thread or any throw therefore all end in a plain recreate.
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
        }
    }
}
