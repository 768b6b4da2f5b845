package app.registration

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.activity.l_2
import androidx.activity.n_2
import androidx.lifecycle.L_2
import androidx.lifecycle.Lifecycle
import app.feature.FeatureHandler
import app.navigation.FragmentNavigator as FragmentNavigation
import app.plan.HomeViewModelHolder
import app.plan.HomeViewModel
import app.rate.RateAppDialogFragment
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import com.bumptech.glide.d_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.FirebaseInstallations
import compat.PostedTask
import emoji.FontMetadataLoader
import graphics.TypefaceFactory
import metadata.MetadataRepository
import recreate.ActivityRelauncher
import recreate.RecreateLifecycleCallbacks
import java.util.regex.Pattern

/**
 * One Runnable that picks its task by kind. target must have the type the chosen branch casts to,
 * or run() throws ClassCastException.
 */
class SwitchRunnable(
    val target: Any,
    val kind: Int // selects the task that run() performs
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as EditText
                // Moves the caret to the end of the text. For example, "abc" puts it at index 3.
                target.setSelection(target.text.toString().length)
            }
            1 -> {
                // routes the loaded page address to the matching screen
                val holder = target as HomeViewModelHolder
                val url = (holder.viewModel as HomeViewModel).url
                val uri = Uri.parse(url)
                // Branches are tried in order and the first match wins. A URL that matches none
                // does nothing.
                if (Pattern.compile(".*studyapp.example/login").matcher(url).find()) {
                    val bundle = Bundle()
                    // Login gets this flag. Signup passes no arguments at all.
                    bundle.putBoolean("BUNDLE_IS_LOGIN", true)
                    val navigator = holder.navigator
                    // With no navigator the URL is ignored.
                    if (navigator != null) {
                        val fragment = RegistrationFragment()
                        fragment.arguments = bundle
                        FragmentNavigation.showFragment(navigator, fragment, true, 4)
                    }
                } else if (Pattern.compile(".*studyapp.example/signup").matcher(url).find()) {
                    val navigator = holder.navigator
                    if (navigator != null) {
                        val fragment = RegistrationFragment()
                        fragment.arguments = null
                        FragmentNavigation.showFragment(navigator, fragment, true, 4)
                    }
                } else if (Pattern.compile(".*studyapp.example/rate").matcher(url).find()) {
                    val dialog = RateAppDialogFragment()
                    dialog.arguments = null
                    TextHelper.showDialogSafely(holder, "RateAppDialogFragment", dialog)
                } else if (Pattern.compile(".*studyapp.example/question").matcher(url).find() &&
                    uri.queryParameterNames.contains("studylist")
                ) {
                    // If holder.arguments is null, every put is skipped but openFragment still
                    // runs with null.
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    holder.arguments?.putString("BUNDLE_STUDY_LIST_ID", uri.getQueryParameter("studylist"))
                    holder.arguments?.let { arguments ->
                        val segment = uri.pathSegments[1]
                        // The id is the text after the first "--". For example, "topic--42" gives
                        // "42". Without "--" the id is empty.
                        val questionId = if (segment.contains("--", false)) {
                            uri.pathSegments[1].split("--")[1]
                        } else {
                            ""
                        }
                        arguments.putString("BUNDLE_QUESTION_ID", questionId)
                    }
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/practice").matcher(url).find()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "PRACTICE_TEST")
                    // Both ids are set only when both segments exist. For example, /practice/b1/w2
                    // gives "b1" and "w2".
                    if (uri.pathSegments.size >= 3) {
                        holder.arguments?.putString("BUNDLE_TEST_BOOK_ID", uri.pathSegments[1])
                        holder.arguments?.putString("BUNDLE_TEST_WEB_ID", uri.pathSegments[2])
                    }
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/studylist(\\?.*)?$").matcher(url).matches()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    holder.openFragment(holder.arguments)
                } else if (Pattern.compile(".*studyapp.example/studylist/[a-zA-Z0-9-]+(\\?.*)?$").matcher(url).matches()) {
                    holder.arguments?.putString("FRAGMENT_TYPE", "STUDY_LIST")
                    if (uri.pathSegments.size >= 2) {
                        // For example, /studylist/abc-1 gives the id "abc-1".
                        holder.arguments?.putString("BUNDLE_STUDY_LIST_ID", uri.pathSegments[1])
                    }
                    holder.openFragment(holder.arguments)
                }
            }
            2 -> {
                // builds the emoji metadata from the font returned by the font provider
                val loader = target as FontMetadataLoader
                // Returns before fetching when no callback is registered.
                synchronized(loader.lock) {
                    if (loader.callback == null) {
                        return
                    }
                }
                try {
                    val fontInfo = loader.retrieveFontInfo()
                    val resultCode = fontInfo.resultCode
                    if (resultCode == 2) {
                        // This only takes and releases the lock. Code 2 is still rejected by the
                        // check below.
                        synchronized(loader.lock) {}
                    }
                    // Any non-zero result goes to the catch and is reported through Q.
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The trace sections are nested. Each finally ends its own section, so begin
                    // and end stay paired even when creation throws.
                    val metadataRepository = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = TypefaceFactory.impl.createFromFontInfo(loader.context, arrayOf(fontInfo), 0)
                        val buffer = d_2.i(loader.context, fontInfo.uri)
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
                    // The callback is read again under the lock. If it was cleared meanwhile, the
                    // result is dropped.
                    synchronized(loader.lock) {
                        loader.callback?.R(metadataRepository)
                    }
                    // cleanUp runs on both the success path and the failure path.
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
                val pending = owner.b
                // Runs the task in b, then clears b so a later call does nothing.
                if (pending != null) {
                    pending.run()
                    owner.b = null
                }
            }
            5 -> n_2.a(target as n_2)
            6 -> {
                val owner = target as L_2
                val registry = owner.f
                // ON_PAUSE is sent when b is 0, and c records that. ON_STOP needs a to be 0 and a
                // pause already sent, and d records it.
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
            11 -> {
                val handler = target as FeatureHandler
                JsonUtils.showMessage(handler.resourceProvider.getString(2131952138))
            }
            12 -> {
                val dialog = target as RateAppDialogFragment
                // The store is opened only while the dialog is active. The dialog is dismissed
                // either way.
                if (JsonUtils.isFragmentActive(dialog)) {
                    val activity = dialog.requireActivity()
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    // Pins the intent to the store app. If it is missing,
                    // ActivityNotFoundException is swallowed and nothing opens.
                    intent.setPackage("com.android.vending")
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                dialog.dismiss()
            }
            else -> {
                // Every kind not listed above recreates the activity, unless it is finishing.
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // API 26 and 27 need the relaunch to be requested through the activity thread
                        val needsRelaunchCall = sdk == 26 || sdk == 27
                        val requestRelaunch = ActivityRelauncher.requestRelaunchActivityMethod
                        var relaunched = false
                        // Below API 28 the relaunch path needs a stop method. API 26 and 27 also
                        // need the relaunch method, otherwise plain recreate is used.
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
                                        val callbacks = RecreateLifecycleCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler = ActivityRelauncher.mainHandler
                                        // Posted to the main handler before the relaunch, so it
                                        // runs only after this call returns.
                                        handler.post(PostedTask(12, callbacks, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                // The reflected call depends on this exact argument
                                                // count and order. A mismatch throws and ends in the
                                                // catch.
                                                requestRelaunch!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so it is queued even when the
                                            // relaunch throws.
                                            handler.post(PostedTask(13, application, callbacks))
                                        }
                                        // Only set after the call returns. Any throw leaves it
                                        // false, so recreate runs below.
                                        relaunched = true
                                    }
                                }
                            } catch (e: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
        }
    }
}
