/*
 * One instance answers several library callback interfaces at once, and the fixed kind given at
 * construction picks which branch each callback takes. Callbacks with branches switch on kind,
 * while the HTTP, corner-size and length-counter callbacks ignore it. No other state is kept, so
 * calls may come in any order.
 */
package app.registration

import android.content.Context
import android.text.Editable
import androidx.transition.Transition
import androidx.transition.y_2
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import app.http.HttpClient
import app.http.HttpRequest
import app.http.RequestDefaults
import app.requests.RequestRegistry

// Library-only roles moved out of CallbackAdapter: the AndroidX transition listener dispatch,
// Material corner-size and text-length counter, Firebase platform-info version extractors,
// datatransport/Crashlytics report transformer, FCM broadcast and Remote Config task continuations
// and the http client default R8 merged into it. Nothing in the app reaches them. Left out of the build.
internal class CallbackAdapterLibraryRoles(
    val kind: Int
) : y_2, ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor<Any>, Transformer<Any?, Any?>,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, HttpClient {

    /**
     * Returns RequestDefaults.DEFAULT for any registry and any kind.
     */
    override fun create(registry: RequestRegistry): HttpRequest = RequestDefaults.DEFAULT

    /**
     * Kind maps to the listener event: 4 start, 5 end, 6 cancel, 7 pause, and any other value
     * resume. For example, kind 9 calls onTransitionResume. Only start and end pass isReverse on.
     */
    override fun a(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean) {
        when (kind) {
            4 -> listener.onTransitionStart(transition, isReverse)
            5 -> listener.onTransitionEnd(transition, isReverse)
            6 -> listener.onTransitionCancel(transition)
            7 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    override fun apply(s: CornerSize) = MaskableFrameLayout.a(s)

    /**
     * Kind 15 expects a CrashlyticsReport. Every other kind expects a
     * MessagingClientEventExtension and returns its serialized bytes, so input of the other type
     * throws ClassCastException.
     */
    override fun apply(obj: Any?): Any? = when (kind) {
        15 -> DataTransportCrashlyticsReportSender.a(obj as CrashlyticsReport)
        else -> (obj as MessagingClientEventExtension).toByteArray()
    }

    override fun countLength(editable: Editable?) = TextInputLayout.b(editable)

    /**
     * The input must be a Context. Kinds 11, 12 and 13 each choose their own registrar call, and
     * every other kind falls through to the last one.
     */
    override fun extract(input: Any): String {
        val context = input as Context
        return when (kind) {
            11 -> FirebaseCommonRegistrar.c(context)
            12 -> FirebaseCommonRegistrar.b(context)
            13 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }

    /**
     * This is the Continuation overload: it takes the finished Task. Kind 16 takes the first
     * branch and every other kind the second.
     */
    override fun then(bolt: Task<Any?>): Any? {
        return when (kind) {
            16-> {
                FcmBroadcastProcessor.d(bolt)
            }
            else -> {FcmBroadcastProcessor.c(bolt)}
        }
    }

    /**
     * This is the SuccessContinuation overload: it takes the task's result and returns a new Task.
     * Kinds 20 and the default expect a FetchResponse, and kind 19 expects a ConfigContainer. The
     * unchecked cast of the returned task is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(bolt: Any?): Task<Any?> = when (kind) {
        20 -> FirebaseRemoteConfig.e(bolt as ConfigFetchHandler.FetchResponse)
        19 -> FirebaseRemoteConfig.c(bolt as ConfigContainer)
        else -> FirebaseRemoteConfig.f(bolt as ConfigFetchHandler.FetchResponse)
    } as Task<Any?>
}
