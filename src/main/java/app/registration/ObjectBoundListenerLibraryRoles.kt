/*
 * Adapts one owner object to many library callback interfaces at once. Each override casts _owner
 * to the type its interface needs and hands the call on. Where one interface serves several kinds
 * of owner, kind picks the branch. Any instance can be called through every interface, but only
 * the methods matching the owner's real type succeed; the rest throw ClassCastException.
 * insertContentFromIme is the only method with logic of its own: it turns IME input into a
 * receive-content payload and delivers it to the owner view.
 */
package app.registration

import android.content.ClipData
import android.graphics.Canvas
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.c_2
import androidx.core.view.d_2
import com.google.android.material.navigation.NavigationView
import com.amplifyframework.devmenu.DeveloperMenu
import com.amplifyframework.devmenu.DeveloperMenuActivity
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import app.accessibility.CommandArgs
import app.accessibility.ViewCommand
import app.calls.CallListener
import app.calls.ListenerFactory
import app.calls.NetworkCall
import app.inputcontent.ContentSource
import app.wrapper.TaggedWrapper
import java.util.concurrent.CountDownLatch

/**
 * Library roles that R8 merged into ObjectBoundListener: OkHttp event-listener factory, Firebase sessions
 * transformer, bottom-sheet drag-handle accessibility, IME content insertion, Amplify developer menu,
 * datatransport critical sections (Uploader, WorkInitializer, event and metrics stores), Crashlytics and
 * RemoteConfig deferred handlers and Task continuations, material canvas operations. Nothing in the app
 * constructs ObjectBoundListener with these kinds or uses it through these interfaces; they were moved
 * here out of the app class and are left out of the build.
 */
class ObjectBoundListenerLibraryRoles(
    val _owner: Any,
    val kind: Int
) : DeveloperMenu.HideAction, Transformer<Any?, Any?>, ListenerFactory,
    SynchronizationGuard.CriticalSection<Any?>, ViewCommand, CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?> {

    /**
     * Ignores the call and returns the owner itself, so every call created through this factory
     * shares one CallListener.
     */
    override fun create(call: NetworkCall): CallListener {
        val owner = _owner as CallListener
        return owner
    }

    /**
     * Passes the owner and the event to EventGDTLogger.a; an event that is not a SessionEvent
     * fails the cast before the call.
     */
    override fun apply(event: Any?): Any? {
        val owner = _owner as EventGDTLogger
        return EventGDTLogger.a(owner, event as SessionEvent)
    }

    /**
     * arguments is not passed on; the drag-handle call gets only the owner and the view.
     */
    override fun perform(view: View?, arguments: CommandArgs?): Boolean {
        val owner = _owner as BottomSheetDragHandleView
        return BottomSheetDragHandleView.c(owner, view)
    }

    // Requests URI read permission when the IME asks for it, then passes the content on to the view.
    fun insertContentFromIme(contentInfo: TaggedWrapper, inputConnectionRemote: Int, opts: Bundle?): Boolean {
        // opts is rebound because the permission branch may replace it with a copy that carries
        // the content info.
        var opts = opts
        // Bit 1 of inputConnectionRemote is the grant-read-URI flag. On API 25 and up with that
        // bit set, permission is requested first, and a failure logs and returns false before
        // anything is delivered.
        if (android.os.Build.VERSION.SDK_INT >= 25 && (inputConnectionRemote and 1) != 0) {
            try {
                (contentInfo.value as ContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val parcelable = (contentInfo.value as ContentSource).unwrap() as Parcelable
            // A null opts becomes a fresh Bundle and a given one is copied, so adding the content
            // info leaves the caller's Bundle unchanged.
            opts = (if (opts == null) Bundle() else Bundle(opts)).apply {
                putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
            }
        }
        val context = contentInfo.value as ContentSource
        val builder: c_2
        // The clip holds a single item, the source's content URI, under the source's description.
        val clipData = ClipData(context.getDescription(), ClipData.Item(context.getContentUri()))
        // API 31 and up builds through TaggedWrapper with 2. Below that, fields b and c of a d_2
        // are set to the same clip and 2. Either way, the link URI and extras are then added
        // through the same builder calls.
        builder = if (android.os.Build.VERSION.SDK_INT >= 31) {
            TaggedWrapper(clipData, 2)
        } else {
            d_2().apply {
                b = clipData
                c = 2
            }
        }
        builder.o(context.getLinkUri())
        builder.setExtras(opts)
        val result = builder.build()
        // performReceiveContent returns whatever part of the payload the view did not consume. The
        // result is true only when it returns null, meaning the view took all of it.
        val r = ViewCompat.performReceiveContent(_owner as View, result)
        return r == null
    }

    /**
     * Hiding the developer menu finishes the owning activity outright.
     */
    override fun hideDeveloperMenu() {
        val actBond = _owner as DeveloperMenuActivity
        actBond.finish()
    }

    /**
     * Kinds 9, 8 and 7 call the uploader, the metrics store and the event store. Every other kind
     * treats the owner as a WorkInitializer.
     */
    override fun execute(): Any? {
        val owner = _owner
        return when (kind) {
            9 -> Uploader.c(owner as Uploader)
            8 -> (owner as ClientHealthMetricsStore).loadClientMetrics()
            7 -> (owner as EventStore).cleanUp()
            else -> WorkInitializer.a(owner as WorkInitializer)
        }
    }

    /**
     * Kind 14 goes to the native-component proxy. Any other kind expects a
     * CrashlyticsRemoteConfigListener as owner.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            14 -> CrashlyticsNativeComponentDeferredProxy.b(_owner as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(_owner as CrashlyticsRemoteConfigListener, provider)
        }
    }

    /**
     * Kind 12 draws through MaskableFrameLayout; every other kind draws through NavigationView.
     */
    override fun run(canvas: Canvas) {
        when (kind) {
            12 -> MaskableFrameLayout.b(_owner as MaskableFrameLayout, canvas)
            else -> NavigationView.a(_owner as NavigationView, canvas)
        }
    }

    /**
     * Kind 17 expects a CountDownLatch owner and kind 16 a SessionReportingCoordinator. Every
     * other kind expects the owner to be a Task.
     */
    override fun then(bolt: Task<Any?>): Any? = when (kind) {
        17 -> Utils.b(_owner as CountDownLatch, bolt)
        16 -> SessionReportingCoordinator.b(_owner as SessionReportingCoordinator, bolt)
        else -> FirebaseRemoteConfig.d(_owner as Task<*>, bolt)
    }

    /**
     * This continuation ignores kind: the owner must be a FetchResponse and the argument a
     * ConfigContainer. The unchecked cast only retypes the returned Task.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(bolt: Any?): Task<Any?> =
        ConfigFetchHandler.b(_owner as ConfigFetchHandler.FetchResponse, bolt as ConfigContainer) as Task<Any?>
}
