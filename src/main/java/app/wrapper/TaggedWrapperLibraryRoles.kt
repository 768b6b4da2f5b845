/*
 * Each instance plays one role, chosen by kind, and keeps the object that role works through in
 * value. The roles include a regex pattern cache for phone-number matching, HTTP request hooks
 * that add trace and user-agent headers, a per-thread context map, a content-info builder and
 * wrapper, a webkit message and provider bridge, datastore delegation, and cascading-menu hover
 * timing. Each constructor sets kind and value together. Most methods cast value to the type their
 * role expects, so calling a method of one role on an instance built for another throws
 * ClassCastException. A few methods branch on kind, but install and the pattern lookup behave the
 * same for every kind.
 */
package app.wrapper

import android.content.ClipData
import android.content.ClipDescription
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.core.view.ContentInfoCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.lifecycle.ViewModel
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.internal.JavaScriptReplyProxyImpl
import androidx.webkit.internal.WebViewProviderFactory
import anim.RevealAnimator
import aws.smithy.kotlin.runtime.serde.DeserializationException
import app.plan.store.BoardEntity
import boards.BoardDao
import config.Provider
import config.ProviderLookup
import contracts.DisplayContract
import contracts.LookupContract
import contracts.StorageContract
import datastore.CorruptionRecovery
import defaults.SharedDefaults
import formatting.EntryTransform
import grade.GradeEntity
import grades.GradeDao
import http.RequestBuilder
import inputcontent.ContentUriHolder
import kotlinx.coroutines.flow.Flow
import logging.EventBuilder
import logging.RecordBuilder
import logsupport.MessageSupplier
import mdc.ContextMapThreadLocal
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import org.json.JSONObject
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.RoomDatabase
import phonenumber.NumberDesc
import pipeline.NextStep
import pipeline.Operation
import pipeline.Order
import pipeline.Phase
import pipeline.Request
import pipeline.RequestInterceptor
import platform.Platforms
import platform.SystemEnv
import prefs.UpdateTransform
import app.database.migration.ResourceProvider
import serde.FieldSequence
import serde.ScalarDeserializer
import serde.TokenDeserializer
import support.IntArithmetic
import tasks.DeferredTask
import text.HeaderEncoding
import time.Instant
import time.TimestampFormat
import ui.ResourceViewModel
import uistate.UiState
import useragent.CustomMetadata
import useragent.UaPairs
import useragent.UserAgentMetadata
import webkitsupport.MessagePayloadFeature
import webkitsupport.ReplyProxyFactory

/**
 * Library roles that R8 merged into TaggedWrapper (webkit message listener, boundary factory and ports;
 * datastore and its corruption handler; AWS smithy interceptors, serde and user-agent metadata; SLF4J-style
 * logging builder and MDC map; appcompat cascading-menu hover; ContentInfoCompat and InputContentInfoCompat;
 * libphonenumber regex cache; HandlerCompat; a reveal animator), plus a ViewModel-factory role that no screen
 * uses (its ui.ResourceViewModel/uistate.UiState exist nowhere). Nothing in the app reaches them; they were
 * moved here out of the app class and are left out of the build.
 */
class TaggedWrapperLibraryRoles /*
class TaggedWrapper : ProviderLookup, LookupContract, DisplayContract, RequestInterceptor, ScalarDeserializer,
    FieldSequence, RecordBuilder, WebMessageListenerBoundaryInterface, WebViewProviderFactory, StorageContract,
    CorruptionRecovery, DataStore<Any?>, MenuItemHoverListener, ContentInfoCompat.BuilderCompat,
    ContentInfoCompat.Compat {
*/ {
    // Read by modifyRequest and toString to pick a branch. The constructors set 1 for the pattern
    // cache, 10 for user-agent metadata, 12 for a token deserializer, 14 for input content, 22 for
    // a corruption handler, 28 for a content builder and 29 for a content wrapper; onPostMessage
    // also builds message ports with 16.
    var kind: Int
    // The role's delegate; its type must match kind, or the casts in the methods fail.
    var value: Any? = null

    // Sets only kind, so value stays null until the caller assigns it, as onPostMessage does for
    // each port.
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }
    // Looks the regex up under the cache's lock; on a miss it compiles and then stores the pattern
    // under the lock again. Two threads missing on the same regex both compile, and the later put
    // replaces the earlier entry; both return equivalent patterns.
    fun getPatternForRegex(regex: String): Pattern {
        val cache = value as PatternLruCache
        val cached = synchronized(cache) {
            (cache.map as EvictingPatternMap).get(regex)
        }
        var pattern = cached as Pattern?
        if (pattern == null) {
            // Compiled outside the lock, so other lookups are not held up while a pattern
            // compiles.
            pattern = Pattern.compile(regex)
            val sameCache = value as PatternLruCache
            synchronized(sameCache) {
                (sameCache.map as EvictingPatternMap).put(regex, pattern)
            }
        }
        return pattern
    }

    // Both branches do the same thing: they register this instance as a Phase ordered After on the
    // operation's mutate phase, so kind does not change the result here.
    fun install(op: Operation) {
        when (kind) {
            9 -> {
                val phase = op.execution.mutate as Phase
                val order = Order.After
                phase.register(Phase(this), order)
            }
            else -> {
                val phase = op.execution.mutate as Phase
                val order = Order.After
                phase.register(Phase(this), order)
            }
        }
    }

    fun matchNationalNumber(number: CharSequence, numberDesc: NumberDesc): Boolean {
        val nationalNumberPattern = numberDesc.nationalNumberPattern
        val length = nationalNumberPattern.length
        val allowPrefixMatch = false
        // An empty national pattern never matches, and this check comes before any regex is
        // compiled.
        if (length == 0) {
            return false
        }
        // With pattern \d{3}, "123" matches fully (true). "1234" passes lookingAt but fails
        // matches (false). "12" fails lookingAt, so the result is allowPrefixMatch, which is
        // false.
        val matcher = (value as TaggedWrapper).getPatternForRegex(nationalNumberPattern).matcher(number)
        // A prefix-only match counts only when prefix matches are allowed.
        return if (matcher.lookingAt()) matcher.matches() else allowPrefixMatch
    }

    // Cancels the hide animation before checking visibility. Only an INVISIBLE view gets the
    // reveal; a GONE or already VISIBLE view is left as it is.
    fun show() {
        val animator = value as RevealAnimator
        animator.hideAnimator.cancel()
        val view: View = animator.view
        if (view.visibility == View.INVISIBLE) {
            view.visibility = View.VISIBLE
            animator.prepareShow()
            animator.showAnimator.start()
        }
    }

    // The logging-builder role: emit, setCause, setMessage and setKeyValuePair all forward to the
    // EventBuilder held in value.
    override fun emit() {
        (value as EventBuilder).log()
    }

    override fun setCause(ex: Throwable) {
        (value as EventBuilder).setCause(ex)
    }

    // The built platform ContentInfo is wrapped in a new kind-29 instance, and that instance backs
    // the returned ContentInfoCompat.
    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(TaggedWrapper((value as ContentInfo.Builder).build()))
    }
    override fun create(modelClass: Class<*>): ViewModel {
        // isAssignableFrom accepts ResourceViewModel and any of its supertypes, such as ViewModel
        // itself. Any other class throws.
        if (!modelClass.isAssignableFrom(ResourceViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        val resourceProvider = value as ResourceProvider
        val viewModel = ResourceViewModel(resourceProvider)
        // Each created model starts with empty text and a new UiState, whatever value the provider
        // holds.
        viewModel.text = ""
        viewModel.state = UiState()
        return viewModel
    }
    // Removes the thread-local after clearing it, so the next put on this thread creates a new
    // map. A thread with no map does nothing.
    override fun clear() {
        val threadLocal: ThreadLocal<Any?> = value as ContextMapThreadLocal
        val map = threadLocal.get() as MutableMap<*, *>?
        if (map != null) {
            map.clear()
            threadLocal.remove()
        }
    }

    // The factory returns a reflective handler; castToSuppLibClass turns it into the typed
    // boundary interface that callers use.
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        )
    }

    // Returns whatever the function given to the kind-22 constructor produces for this exception.
    override fun handleCorruption(ex: CorruptionException): Any? {
        @Suppress("UNCHECKED_CAST")
        return (value as (CorruptionException) -> Any?).invoke(ex)
    }

    override fun getClip(): ClipData {
        return (value as ContentInfo).clip
    }

    // The deserializer role: each deserialize call forwards to the TokenDeserializer held in
    // value.
    override fun deserializeString(): String {
        return (value as TokenDeserializer).deserializeString()
    }

    override fun deserializeInt(): Int {
        return (value as TokenDeserializer).deserializeInt()
    }

    @Suppress("UNCHECKED_CAST")
    override val data: Flow<Any?>
        get() = (value as DataStore<Any?>).data

    override fun getSource(): Int {
        return (value as ContentInfo).source
    }

    // Unwrapped from the provider factory in the same way as createWebView.
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (value as WebViewProviderFactoryBoundaryInterface).statics
        )
    }

    // A fixed list naming the features this listener handles. getWebViewFeatures, by contrast,
    // asks the installed provider for its features.
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    // Hovering an item schedules a submenu change 200 ms later, unless the pointer leaves first.
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup = value as CascadingMenuPopup
        val hoverHandler = popup.mSubMenuHoverHandler
        val noInfo: CascadingMenuPopup.CascadingMenuInfo? = null
        // Cancel any pending hover callbacks.
        hoverHandler.removeCallbacksAndMessages(null)
        val showingMenus = popup.mShowingMenus
        val size = showingMenus.size
        var menuIndex = 0
        // A search by identity (===) for the hovered menu among the showing menus; the index
        // becomes -1 when the menu is not found.
        while (true) {
            if (menuIndex >= size) {
                menuIndex = -1
                break
            }
            if (menu === (showingMenus[menuIndex] as CascadingMenuPopup.CascadingMenuInfo).menu) {
                break
            }
            menuIndex++
        }
        if (menuIndex == -1) {
            // Menu is not currently showing, so do nothing.
            return
        }
        // The entry after the hovered menu is the submenu already open under it. With showing
        // menus [A, B], hovering in A gives B, while hovering in B gives index 2, which is past
        // the end, so the result is null.
        menuIndex++
        val nextInfo = if (menuIndex < showingMenus.size) {
            showingMenus[menuIndex] as CascadingMenuPopup.CascadingMenuInfo
        } else {
            noInfo
        }
        val task = DeferredTask(this, nextInfo, item, menu, 1)
        val uptime = SystemClock.uptimeMillis() + 200L
        // Posted with the menu as its token, so onItemHoverExit for the same menu can remove just
        // this task.
        popup.mSubMenuHoverHandler.postAtTime(task, menu, uptime)
    }

    override fun setMessage(message: () -> String) {
        // Wrapping the lambda defers building the message text until the supplier is asked for it.
        val supplier = MessageSupplier(message)
        (value as EventBuilder).setMessage(supplier)
    }

    override fun modifyRequest(request: Any?, next: NextStep): Any? {
        when (kind) {
            // Trace hook: it adds X-Amzn-Trace-Id only when the request has none and both
            // _X_AMZN_TRACE_ID and AWS_LAMBDA_FUNCTION_NAME are set. A header the request already
            // carries is kept.
            9 -> {
                val httpRequest = request as Request
                val headers = (httpRequest.subject as RequestBuilder).headers
                if (!(headers.values as Map<*, *>).containsKey("X-Amzn-Trace-Id")) {
                    val env = value as SystemEnv
                    val traceId = env.getenv("_X_AMZN_TRACE_ID")
                    if (env.getenv("AWS_LAMBDA_FUNCTION_NAME") != null && traceId != null) {
                        (httpRequest.subject as RequestBuilder).headers.set(
                            HeaderEncoding.DEFAULT.encode(traceId),
                            "X-Amzn-Trace-Id"
                        )
                    }
                }
                return httpRequest
            }
            else -> {
                val httpRequest = request as Request
                // Custom metadata from the request context is merged into the static metadata held
                // in value for this request only; value itself is not reassigned.
                val customFromContext = httpRequest.context.getOrNull(CustomMetadata.ContextKey) as CustomMetadata?
                var metadata = value as UserAgentMetadata
                if (customFromContext != null) {
                    val existing = metadata.customMetadata
                    metadata = if (existing == null) {
                        UserAgentMetadata.withCustomMetadata(metadata, customFromContext)
                    } else {
                        UserAgentMetadata.withCustomMetadata(
                            metadata,
                            CustomMetadata(
                                existing.extras + customFromContext.extras,
                                existing.typedExtras + customFromContext.typedExtras
                            )
                        )
                    }
                }
                val builder = httpRequest.subject as RequestBuilder
                val headers = builder.headers
                val sdkMetadata = metadata.sdkMetadata
                val custom = metadata.customMetadata
                // The order of the User-Agent parts: SDK, md/internal, ua/2.1, API, OS, language,
                // exec-env, app, framework, then the extra pairs. Parts that are null are skipped,
                // except the first five, which are always added.
                val parts = buildList<Any?> {
                    add(sdkMetadata)
                    if (custom != null) {
                        val extras = custom.extras
                        // This condition reduces to "the extras contain the key internal". The
                        // value stored under that key is never read.
                        if (extras != null && (if (!extras.containsKey("internal")) null else extras) != null) {
                            add("md/internal")
                        }
                    }
                    add(UaPairs.uaPair("ua", "2.1", null))
                    add(metadata.apiMetadata)
                    add(metadata.osMetadata)
                    add(metadata.languageMetadata)
                    val execEnv = metadata.execEnvMetadata
                    if (execEnv != null) {
                        add(execEnv)
                    }
                    if (custom != null) {
                        val typedExtras = custom.typedExtras
                        if (typedExtras != null) {
                            val matching = ArrayList<Any?>()
                            for (extra in typedExtras) {
                            }
                            for (extra in matching) {
                                add(extra)
                            }
                        }
                    }
                    val appId = metadata.appId
                    if (appId != null) {
                        add(UaPairs.uaPair("app", appId, null))
                    }
                    if (custom != null) {
                        val typedExtras = custom.typedExtras
                        if (typedExtras != null) {
                            val matching = ArrayList<Any?>()
                            for (extra in typedExtras) {
                            }
                            for (extra in matching) {
                                add(extra)
                            }
                        }
                    }
                    val framework = metadata.frameworkMetadata
                    if (framework != null) {
                        add(framework)
                    }
                    if (custom != null) {
                        val extras = custom.extras
                        if (extras != null) {
                            val filtered = LinkedHashMap<Any?, Any?>()
                            for (entry in extras.entries) {
                                if (entry.key != "internal") {
                                    filtered.put(entry.key, entry.value)
                                }
                            }
                            add(filtered.entries.joinToString(" ", transform = EntryTransform(2)))
                        }
                    }
                }
                // Every part is joined with single spaces; set takes the value first and the
                // header name second.
                headers.set(parts.joinToString(" "), "User-Agent")
                val amzUserAgent = sdkMetadata.toString()
                // x-amz-user-agent carries only the SDK metadata, not the full list.
                builder.headers.set(amzUserAgent, "x-amz-user-agent")
                return httpRequest
            }
        }
    }

    override fun setKeyValuePair(value: Any, key: String) {
        (this.value as EventBuilder).addKeyValue(value, key)
    }

    override fun deserializeInstant(format: TimestampFormat): Instant {
        return (value as TokenDeserializer).deserializeInstant(format)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun updateData(transform: suspend (t: Any?) -> Any?): Any? {
        // The transform is wrapped in UpdateTransform before being passed to the delegate's
        // updateData.
        val block = UpdateTransform(transform, null)
        return (value as DataStore<Any?>).updateData(block)
    }

    override fun setLinkUri(uri: Uri?) {
        (value as ContentInfo.Builder).setLinkUri(uri)
    }

    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler
    ) {
        val messageBoundary = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebMessageBoundaryInterface::class.java,
            message
        )
        // Each port handler from the message is wrapped in a kind-16 instance that holds the typed
        // port boundary.
        val portHandlers = messageBoundary.getPorts()
        val ports = arrayOfNulls<TaggedWrapper>(portHandlers.size)
        for (index in portHandlers.indices) {
            val portHandler = portHandlers[index]
            val port = TaggedWrapper(16, '\u0000')
            port.value = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePortBoundaryInterface::class.java,
                portHandler
            )
            ports[index] = port
        }
        val webMessage: WebMessageCompat?
        if (MessagePayloadFeature.INSTANCE.isSupportedByWebView()) {
            val payload = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebMessagePayloadBoundaryInterface::class.java,
                messageBoundary.getMessagePayload()
            )
            val type = payload.getType()
            // Type 0 builds a string message and type 1 an array-buffer message. Any other type
            // gives null, and then the listener is not called at all.
            webMessage = if (type != 0) {
                if (type != 1) {
                    null
                } else {
                    WebMessageCompat(payload.getAsArrayBuffer())
                }
            } else {
                WebMessageCompat(payload.getAsString())
            }
        } else {
            webMessage = WebMessageCompat(messageBoundary.getData())
        }
        if (webMessage != null) {
            val replyBoundary: IsomorphicObjectBoundaryInterface = BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxy
            )
            // getOrCreatePeer reuses the peer already attached to this reply boundary, or builds
            // one through ReplyProxyFactory.
            val replyProxyImpl =
                replyBoundary.getOrCreatePeer(ReplyProxyFactory(replyBoundary, 0)) as JavaScriptReplyProxyImpl
            (value as WebViewCompat.WebMessageListener).onPostMessage(
                view,
                webMessage,
                sourceOrigin,
                isMainFrame,
                replyProxyImpl
            )
        }
    }

    override fun findNextFieldIndex(): Int? {
        // Always null, so a caller that asks for the next field index gets none from this role.
        return null
    }

    // The first put on a thread creates that thread's HashMap, so puts on one thread are not seen
    // by others. HashMap accepts null keys and values.
    override fun put(key: String?, mapValue: String?) {
        val threadLocal: ThreadLocal<Any?> = value as ContextMapThreadLocal
        @Suppress("UNCHECKED_CAST")
        var map = threadLocal.get() as MutableMap<Any?, Any?>?
        if (map == null) {
            map = HashMap()
            threadLocal.set(map)
        }
        map.put(key, mapValue)
    }

    override fun setFlags(flags: Int) {
        (value as ContentInfo.Builder).setFlags(flags)
    }

    override fun setContextMap(map: Map<Any?, Any?>) {
        // A copy is stored, so later changes to the caller's map do not reach this thread's
        // context.
        val copy = HashMap(map)
        (value as ContextMapThreadLocal).set(copy)
    }

    override fun getWebViewFeatures(): Array<String> {
        return (value as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun setExtras(extras: Bundle?) {
        (value as ContentInfo.Builder).setExtras(extras)
    }

    // Always throws, because this role does not support skipping a value.
    override fun skipValue() {
        throw DeserializationException("This should not be called during deserialization.")
    }

    override fun deserializeBoolean(): Boolean {
        return (value as TokenDeserializer).deserializeBoolean()
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 29 holds a ContentInfo to print; every other kind uses the default object
            // string.
            29 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }
    override fun lookup(it: String): Provider {
        // Ignores the name and returns the same Provider for any lookup.
        return value as Provider
    }

    override fun getFlags(): Int {
        return (value as ContentInfo).flags
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItemImpl) {
        (value as CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun getWrapped(): ContentInfo {
        return value as ContentInfo
    }

    override fun getCopyOfContextMap(): Map<Any?, Any?>? {
        @Suppress("UNCHECKED_CAST")
        val map = (value as ContextMapThreadLocal).get() as Map<Any?, Any?>?
        if (map != null) {
            // Returns a copy, so a caller cannot change the thread's live map. It returns null
            // when nothing has been stored on this thread.
            return HashMap(map)
        }
        return null
    }

    override fun deserializeLong(): Long {
        return (value as TokenDeserializer).deserializeLong()
    }
    constructor(staticMetadata: UserAgentMetadata) {
        kind = 10
        value = staticMetadata
    }

    // A pattern cache whose maxSize is size, with the backing map's initial capacity computed from
    // size by IntArithmetic.
    constructor(size: Int) {
        kind = 1
        val cache = PatternLruCache(0)
        cache.maxSize = size
        cache.map = EvictingPatternMap(cache, IntArithmetic.capacityFor(size, 4, 3, 1))
        value = cache
    }

    constructor(produceNewData: (CorruptionException) -> Any?) {
        kind = 22
        value = produceNewData
    }
            2 -> {
                value = SharedDefaults.INSTANCE
            }
            9 -> {
                value = Platforms.system
            }
            13 -> {
                ThreadLocal<Any?>()
                value = ContextMapThreadLocal()
            }
            19 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // From API 28, createAsync builds a handler whose messages are asynchronous.
                // Earlier versions need the hidden constructor called with async set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(mainLooper)
                } else {
                    handler = try {
                        // Handler(Looper, Callback, boolean) is hidden before API 28, so reach it reflectively.
                        Handler::class.java
                            .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                java.lang.Boolean.TYPE
                            )
                            .newInstance(mainLooper, null, java.lang.Boolean.TRUE)
                    } catch (e: InvocationTargetException) {
                        // Unwraps the constructor's own failure: runtime exceptions and errors are
                        // rethrown unchanged, and anything else is wrapped in RuntimeException.
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (e: ReflectiveOperationException) {
                        // If the hidden constructor cannot be reached, the failure is logged and a
                        // plain main-looper Handler is used, whose messages are not asynchronous.
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            e
                        )
                        Handler(mainLooper)
                    }
                }
                value = handler
            }
            else -> {
                // A pattern cache of size 100, built through the size constructor.
                value = TaggedWrapper(100)
            }
    constructor(uri: Uri, description: ClipDescription, uri1: Uri?) {
        kind = 14
        // From API 25 the platform-backed implementation holds the URIs and description; below
        // that, ContentUriHolder keeps them directly.
        if (Build.VERSION.SDK_INT >= 25) {
            value = InputContentInfoCompat.InputContentInfoCompatApi25Impl(uri, description, uri1)
        } else {
            value = ContentUriHolder(uri, 4, description, uri1)
        }
    }

    constructor(deserializer: TokenDeserializer) {
        kind = 12
        value = deserializer
    }

    constructor(info: ContentInfo) {
        kind = 29
        value = info
    }

    // The kind-28 builder role: setFlags, setExtras and setLinkUri change this builder, and build
    // produces the wrapped result.
    constructor(data: ClipData, source: Int) {
        kind = 28
        value = ContentInfo.Builder(data, source)
    }
}
