/*
 * Holds a kind code and three untyped slots, primary, secondary and tertiary, whose meaning
 * depends on the constructor. The roles are a factory-backed object pool (kind 1), lifecycle event
 * dispatch on a Handler (9), twilight tracking (12), an emoji processor over a metadata trie (8),
 * a rewindable image stream with header parsers (17) and a drawable transcoder (14). Other methods
 * read the slots as proxy settings, header maps or input content. Each method casts the slots to
 * what its role expects, so it is only meaningful on an instance whose slots were filled for that
 * role. In the emoji role, process finds matches and hasGlyph decides whether a match still needs
 * a span.
 */
package app.plan.repository

import bitmap.BitmapResource
import bitmap.BufferedStream
import bitmap.ImageReader
import bitmappool.ArrayPool
import bitmappool.BitmapPool
import bytes.BitmapBytesTranscoder
import cache.MetadataRepository
import client.Interceptor
import client.Op
import client.PipelineSubject
import app.kotlin.collections.ListUtils
import com.bumptech.glide.load.ImageHeaderParser
import common.ImageHeaderParserUtils
import core.Resetter
import core.SdkInfo
import sdk.network.TypefaceHelper
import emoji.EmojiCompatConfig
import emoji.EmojiMatcher
import emoji.EmojiMetadata
import emoji.EmojiNode
import emoji.EmojiResultBuilder
import emoji.EmojiSpan
import emoji.EmojiTextCache
import emojicallback.MarkCallback
import engine.BitmapPoolHolder
import engine.GifResourceTranscoder
import engine.Resource
import env.Providers
import env.ValueProvider
import gif.GifDrawable
import headermap.HeaderMap
import inputcontent.ContentSource
import options.Options
import pipeline.OperationOrder
import pipeline.OrderedOperation
import pipeline.PipelineContext
import pool.Pool
import pools.SimplePool
import poolutil.Factory
import poolutil.Poolable
import proxy.NoProxyRule
import proxy.ProxyConfig
import proxy.ProxyDefaults
import proxy.ProxyLoader
import proxy.ProxyResolver
import request.RequestBuilder
import scheme.RequestScope
import spans.SpanFactory
import transcode.ImageTranscoder
import twilight.TwilightState
import url.Endpoint
import util.Preconditions
import util.SourceStream
import java.nio.ByteBuffer

/**
 * Library roles that R8 merged into LearningRepository (Glide pools, readers and transcoders, EmojiCompat
 * processing, AWS proxy and header interceptors, lifecycle dispatch, twilight, input content). Nothing in the
 * app reaches them; they were moved here out of the app class and are left out of the build.
 */
class LearningRepositoryLibraryRoles {
    /**
     * Set by each constructor: 9, 12, 8, 1, 17 or 14.
     */
    private var kind: Int = 0
    /**
     * The three role slots; each constructor comment says what it stores in them.
     */
    private var primary: Any? = null
    private var secondary: Any? = null
    private var tertiary: Any? = null

            19 -> {
                val provider: ValueProvider = Providers.system
                // resolve reads these as the HTTPS proxy, the HTTP proxy and the no-proxy rules,
                // in that slot order; each is loaded from the system provider only the first time
                // it is read.
                primary = lazy(ProxyLoader(provider, 0))
                secondary = lazy(ProxyLoader(provider, 1))
                tertiary = lazy(ProxyLoader(provider, 2))
            }
            21 -> {
                // intercept appends secondary's headers, then puts primary's, then puts tertiary's
                // only where the key is still absent.
                primary = HeaderMap(3)
                secondary = HeaderMap(3)
                tertiary = HeaderMap(3)
            }

    /**
     * Kind 9: primary wraps the lifecycle provider in an x_2 and secondary is the Handler.
     * postDispatch keeps its latest runnable in tertiary.
     */
    constructor(provider: androidx.lifecycle.v_2) {
        kind = 9
        primary = androidx.lifecycle.x_2(provider)
        secondary = Handler()
    }

    /**
     * Kind 12: keeps the context and location manager, with a fresh TwilightState in tertiary.
     */
    constructor(context: Context, locationManager: LocationManager) {
        kind = 12
        tertiary = TwilightState()
        primary = context
        secondary = locationManager
    }

    /**
     * Kind 8: each int array in the set is made into a string of those code points. That string is
     * run through process with a limit of one emoji, processAll true and a MarkCallback. The slots
     * are filled first, because process reads secondary as the metadata trie.
     */
    constructor(c: MetadataRepository, b: SpanFactory, d: EmojiCompatConfig, set: Set<*>) {
        kind = 8
        primary = b
        secondary = c
        tertiary = d
        if (!set.isEmpty()) {
            for (array in set as Set<IntArray>) {
                val string = String(array, 0, array.size)
                val callback = MarkCallback(string, 3)
                process(string, 0, string.length, 1, true, callback)
            }
        }
    }

    constructor(d: SimplePool, b: Factory, c: Resetter) {
        // Kind 1: tertiary is the backing pool, primary the factory used when the pool is empty,
        // secondary the resetter applied on release.
        kind = 1
        tertiary = d
        primary = b
        secondary = c
    }

    constructor(m: SourceStream, d: ArrayList<*>, c: ArrayPool) {
        // Kind 17: the parser list and array pool are checked for null and stored. The source
        // stream is wrapped with the array pool in the rewinder kept in primary, which the image
        // reads reset before use.
        kind = 17
        Preconditions.checkNotNull(c, "Argument must not be null")
        secondary = c
        Preconditions.checkNotNull(d, "Argument must not be null")
        tertiary = d
        primary = com.bumptech.glide.load.data.i(m, c)
    }

    constructor(d: GifResourceTranscoder, c: BitmapBytesTranscoder, b: BitmapPoolHolder) {
        // Kind 14: the bitmap pool goes in primary, the bitmap-bytes transcoder in secondary and
        // the GIF transcoder in tertiary, as transcode reads them.
        kind = 14
        tertiary = d
        secondary = c
        primary = b
    }

    override fun release(instance: Any?): Boolean {
        // Marks a Poolable as recycled and resets the instance before handing it to the pool;
        // returns whatever the pool answers.
        if (instance is Poolable) {
            instance.getVerifier().recycled = true
        }
        (secondary as Resetter).reset(instance)
        return (tertiary as Pool).release(instance)
    }

    // Returns the configured proxy unless a no-proxy rule matches the endpoint.
    override fun resolve(endpoint: Endpoint): ProxyConfig {
        val httpsProxy = primary as Lazy<ProxyConfig?>
        val value = httpsProxy.value
        val noProxy = ProxyDefaults.NONE
        val httpProxy = secondary as Lazy<ProxyConfig?>

        // The rules are read only if at least one proxy is set. A host excluded by a rule, or a
        // scheme other than HTTP or HTTPS, gets ProxyDefaults.NONE.
        if (value != null || httpProxy.value != null) {
            val rules = (tertiary as Lazy<Set<NoProxyRule>>).value as Iterable<NoProxyRule>
            val excluded = rules.any { rule ->
                val pattern = rule.host
                // The pattern "*" excludes every host.
                if (pattern == "*") {
                    true
                } else {
                    val port = rule.port
                    // A rule that has a port applies only to endpoints on that port.
                    if (port != null && endpoint.port != port) {
                        false
                    } else {
                        val host = endpoint.host.toString()
                        // A trailing "*" matches hosts by prefix; a leading "*" matches them by
                        // suffix.
                        if (pattern.endsWith("*")) {
                            host.startsWith(pattern.removeSuffix("*"))
                        } else if (pattern.startsWith("*")) {
                            host.endsWith(pattern.removePrefix("*"))
                        } else if (pattern.length > host.length) {
                            false
                        } else {
                            // A plain pattern matches the whole host or a suffix that starts after
                            // a dot. Example: pattern "b.c" against "b.c" gives index -1, a match;
                            // against "x.b.c" the index is 1, which holds '.', a match; against
                            // "xb.c" the index is 0, which holds 'x', no match.
                            val matchesSuffix = host.endsWith(pattern)
                            val separatorIndex = host.length - pattern.length - 1
                            !(!matchesSuffix || separatorIndex >= 0 && host[separatorIndex] != '.')
                        }
                    }
                }
            }

            if (!excluded) {
                val scheme = endpoint.scheme
                // An HTTPS endpoint uses primary and an HTTP endpoint uses secondary; if that
                // scheme has no proxy, the result falls back to NONE.
                val selected = if (scheme == RequestScope.HTTPS) {
                    httpsProxy.value
                } else if (scheme == RequestScope.HTTP) {
                    httpProxy.value
                } else {
                    null
                }
                return selected ?: noProxy
            }
        }
        return noProxy
    }

    /**
     * Input-content role: primary is the content URI, tertiary the link URI and secondary the clip
     * description.
     */
    override fun getContentUri(): Uri {
        return primary as Uri
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        inputStream.reset()
        return ImageHeaderParserUtils.getOrientation(tertiary as ArrayList<*>, inputStream, secondary as ArrayPool)
    }

    override fun requestPermission() {
    }

    override fun getLinkUri(): Uri {
        return tertiary as Uri
    }

    override fun getDescription(): ClipDescription {
        return secondary as ClipDescription
    }

    override fun acquire(): Any? {
        // Takes an instance from the pool, or creates one with the factory when the pool is empty;
        // the creation is logged only when verbose logging (2) is enabled. The recycled flag is
        // cleared so the instance counts as in use again.
        var instance = (tertiary as Pool).acquire()
        if (instance == null) {
            val created = (primary as Factory).create()
            instance = created
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + created.javaClass.toString())
            }
        }
        if (instance is Poolable) {
            instance.getVerifier().recycled = false
        }
        return instance
    }

    override fun transcode(resource: Resource, options: Options): Resource? {
        // A BitmapDrawable is wrapped as a BitmapResource from the bitmap pool and sent to
        // secondary. A GifDrawable goes whole to tertiary. Any other drawable gives null.
        val drawable = resource.get() as Drawable
        if (drawable is BitmapDrawable) {
            val bitmapResource = BitmapResource.obtain(drawable.bitmap, primary as BitmapPool)
            return (secondary as ImageTranscoder).transcode(bitmapResource, options)
        }
        if (drawable is GifDrawable) {
            return (tertiary as ImageTranscoder).transcode(resource, options)
        }
        return null
    }

    override fun intercept(subject: Any?, context: PipelineContext): Any {
        // Appends secondary's values to headers already on the request, then puts primary's
        // values. Tertiary runs last and only fills keys that neither the request nor the earlier
        // maps set.
        val pipelineSubject = subject as PipelineSubject
        for (entry in ((secondary as HeaderMap).values as Map<*, *>).entries) {
            val key = entry.key as String
            val value = entry.value as List<*>
            (pipelineSubject.builder as RequestBuilder).headers.appendAll(key, value as Iterable<*>)
        }
        for (entry in ((primary as HeaderMap).values as Map<*, *>).entries) {
            val key = entry.key as String
            val value = entry.value as List<*>
            (pipelineSubject.builder as RequestBuilder).headers.put(ListUtils.toValueList(value), key)
        }
        for (entry in ((tertiary as HeaderMap).values as Map<*, *>).entries) {
            val key = entry.key as String
            val value = entry.value as List<*>
            val headers = (pipelineSubject.builder as RequestBuilder).headers
            if (!(headers.values as Map<*, *>).containsKey(key)) {
                (pipelineSubject.builder as RequestBuilder).headers.put(ListUtils.toValueList(value), key)
            }
        }
        return pipelineSubject
    }

    override fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {
        // Resets the stream to its mark before decoding, for the same reason as the header reads.
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        inputStream.reset()
        return android.graphics.BitmapFactory.decodeStream(inputStream, null as android.graphics.Rect?, options)
    }

    override fun getInputContentInfo(): Any? = null

    override fun stopGrowingBuffers() {
        // Sets the mark limit to the current buffer length, under the stream's own lock.
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        synchronized(inputStream) {
            inputStream.markLimit = inputStream.buffer.size
        }
    }

    @Throws(IOException::class)
    override fun getImageType(): ImageHeaderParser.ImageType {
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        inputStream.reset()
        val arrayPool = secondary as ArrayPool
        return ImageHeaderParserUtils.getType(tertiary as List<*>, inputStream, arrayPool)
    }

    // Caches in the metadata whether the paint can render the given range as one glyph.
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // The low two bits of glyphState cache the answer: 0 means not yet checked, 1 no glyph, 2
        // has a glyph; bit 4 is kept as it is. Example: a state of 4 checked with a glyph found
        // becomes 6, and later calls see 6 and 3 = 2 and return true without asking the paint
        // again.
        var index = start
        if ((metadata.glyphState and 3) == 0) {
            val glyphChecker = tertiary as EmojiCompatConfig
            val item = metadata.getMetadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }

            val textCache = glyphChecker as EmojiTextCache
            // One builder per thread is reused; it is cleared and then filled with the characters
            // from start to end before the paint check.
            val builders: ThreadLocal<StringBuilder> = EmojiTextCache.stringBuilders
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            val textPaint = textCache.textPaint
            val text = builder.toString()
            val sdkLevel = SdkInfo.level
            val found = TypefaceHelper.hasGlyph(textPaint, text)
            val exclusionFlag = metadata.glyphState and 4
            metadata.glyphState = if (found) exclusionFlag or 2 else exclusionFlag or 1
        }
        return (metadata.glyphState and 3) == 2
    }

    fun install(op: Op) {
        // Registers this object as an operation ordered After in the op scope's pipeline.
        val pipeline = op.scope.pipeline as OrderedOperation
        val order = OperationOrder.After
        pipeline.add(OrderedOperation(this), order)
    }

    fun postDispatch(event: androidx.lifecycle.m_2) {
        // Runs the previous runnable, if there is one, before posting the new one at the front of
        // the handler's queue; tertiary keeps the newest for the next call.
        val previous = tertiary as androidx.lifecycle.Y_2?
        previous?.run()
        val runnable = androidx.lifecycle.Y_2(primary as androidx.lifecycle.x_2, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    fun process(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        processAll: Boolean,
        callback: EmojiResultBuilder
    ): Any? {
        // Walks the text one code point at a time through the trie from secondary's root. Each
        // full match from matchStart to index goes to the callback. The walk stops at end, after
        // maxEmojiCount matches, or when the callback returns false. The callback's result is
        // returned.
        var index = start
        val matcher = EmojiMatcher((secondary as MetadataRepository).root as EmojiNode, false, null)
        var codePoint = Character.codePointAt(sequence, index)
        var emojiCount = 0
        var keepGoing = true
        var matchStart = index

        while (index < end && emojiCount < maxEmojiCount && keepGoing) {
            val children = matcher.currentNode.children
            val next: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?

            // 1: no match, 2: keep reading, 3: emoji found
            val action: Int
            // Outside a match, a child node starts one and anything else is no match. Inside a
            // match, a child extends it; 65038 drops it; 65039 keeps reading without moving in the
            // trie. Any other code point ends the match, which is emitted only if the node holds
            // data.
            if (matcher.state != 2) {
                if (next == null) {
                    matcher.reset()
                    action = 1
                } else {
                    matcher.state = 2
                    matcher.currentNode = next
                    matcher.matchedCount = 1
                    action = 2
                }
            } else if (next != null) {
                matcher.currentNode = next
                matcher.matchedCount++
                action = 2
            } else if (codePoint == 65038) {
                matcher.reset()
                action = 1
            } else if (codePoint != 65039) {
                val current = matcher.currentNode
                if (current.data != null) {
                    // A match of a single code point counts only if the matcher prefers emoji
                    // style for it; longer matches always count when the node has data.
                    if (matcher.matchedCount == 1) {
                        if (!matcher.prefersEmojiStyle()) {
                            matcher.reset()
                            action = 1
                        } else {
                            matcher.flushNode = matcher.currentNode
                            matcher.reset()
                            action = 3
                        }
                    } else {
                        matcher.flushNode = current
                        matcher.reset()
                        action = 3
                    }
                } else {
                    matcher.reset()
                    action = 1
                }
            } else {
                action = 2
            }

            matcher.lastCodePoint = codePoint
            // Action 2 advances without moving matchStart. Action 1 restarts one code point after
            // matchStart, so a failed prefix is scanned again from its second code point. Example:
            // A begins a path, B does not continue it and A has no data, so scanning resumes at B.
            if (action != 1) {
                if (action == 2) {
                    index += Character.charCount(codePoint)
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                // After a match the current code point is not consumed, so it is tried again as
                // the start of the next match. Unless processAll is set, a match the paint already
                // draws as one glyph is skipped and not counted.
                if (processAll || !hasGlyph(sequence, matchStart, index, matcher.flushNode.data)) {
                    keepGoing = callback.handleEmoji(sequence, matchStart, index, matcher.flushNode.data)
                    emojiCount++
                }
            } else {
                index = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
            }
            matchStart = index
        }
        // A match still open when the text ends is emitted here under the same rules, because
        // inside the loop a match is emitted only when a following code point ends it.
        if (matcher.state == 2 && matcher.currentNode.data != null &&
            (matcher.matchedCount > 1 || matcher.prefersEmojiStyle()) &&
            emojiCount < maxEmojiCount && keepGoing &&
            (processAll || !hasGlyph(sequence, matchStart, index, matcher.currentNode.data))
        ) {
            callback.handleEmoji(sequence, matchStart, index, matcher.currentNode.data)
        }
        return callback.getResult()
    }

    companion object {
        // Deletes a whole emoji span when the cursor sits at its edge or inside it.
        @JvmStatic
        fun deleteEmojiSpan(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Only a plain key press with a collapsed cursor qualifies; modifiers or a selection
            // return false.
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                if (spans != null && spans.size > 0) {
                    for (span in spans) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        // A forward delete at a span's start, a backspace at its end, or a cursor
                        // strictly inside removes the whole span and returns true. Example: span 3
                        // to 5 with the cursor at 5 and backspace deletes 3 to 5.
                        if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart ||
                            selectionStart > spanStart && selectionStart < spanEnd
                        ) {
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    }
                }
            }
            return false
        }
    }

}
