package app.plan.repository

import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.KeyEvent
import bitmap.BitmapResource
import bitmap.BufferedStream
import bitmap.ImageReader
import bitmappool.ArrayPool
import bitmappool.BitmapPool
import app.plan.store.AppRepositoryFactory
import app.plan.store.BoardEntity
import bytes.BitmapBytesTranscoder
import cache.MetadataRepository
import app.practicetest.cache.PracticeScoreDaoHolder
import app.practicetest.cache.PracticeTestDao
import chapter.ChapterDao
import app.chapter.ChapterEntity
import client.Interceptor
import client.Op
import client.PipelineSubject
import app.kotlin.collections.ListUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.mimevel.app.chapter.data.`CChapterRepository$chapterResponseModelType$1`
import com.mimevel.app.chapter.data.`CChapterRepository$chapterResponseType$1`
import com.mimevel.app.chapter.data.remote.model.ChapterResponse
import com.mimevel.app.onboarding.data.`COnboardingRepository$listOfBoardResponseType$1`
import com.mimevel.app.plan.domain.`PlanUseCase$listOfSkusType$1`
import com.mimevel.app.trending.data.`CTrendingRepository$listOfTrendingResponseType$1`
import com.mimevel.core.network.GenericErrorResponse
import common.CursorUtil
import common.ImageHeaderParserUtils
import app.callbacks.JsonUtils
import core.Resetter
import core.SdkInfo
import sdk.network.TypefaceHelper
import androidx.room.RoomDatabase
import db.SqlStatement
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
import format.Strings
import functions.ApiCallback
import gif.GifDrawable
import grade.GradeEntity
import app.data.MultiRoleHandler
import headermap.HeaderMap
import inputcontent.ContentSource
import json.JsonProvider
import mapper.ModelMapper
import app.data.remote.ApiAdapter
import app.data.remote.ApiInterceptor
import app.data.remote.RemoteApi
import onboarding.BoardsCallback
import options.Options
import app.chapter.parse.ChapterResponseParser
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
import question.QuestionEntity
import question.QuestionTypeMapping
import question.QuestionTypeMappingDao
import request.RequestBuilder
import okhttp3.ResponseBody as ErrorBody
import app.practice.sync.ResultCallback
import scheme.RequestScope
import spans.SpanFactory
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.cache.RepositoryHub
import transcode.ImageTranscoder
import trending.TrendingDao
import trending.TrendingEntity
import twilight.TwilightState
import url.Endpoint
import util.Preconditions
import util.SourceStream
import java.io.IOException
import java.lang.reflect.Type
import java.nio.ByteBuffer

/**
 * Shared implementation whose behaviour depends on [kind]; each constructor sets up one role.
 */
class LearningRepository : Pool, ApiInterceptor, ContentSource, ApiAdapter, ImageReader, ProxyResolver, ImageTranscoder, Interceptor {
    /**
     * Selects the role of this instance, and with it the type each slot must hold. Calling a
     * method meant for another kind fails on its casts.
     */
    @JvmField
    val kind: Int

    /**
     * The three slots hold different objects per constructor. Each method casts them to what its
     * kind stores.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    constructor(primary: Any?, kind: Int, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    constructor(trendingDao: TrendingDao) {
        kind = 15
        primary = trendingDao
        secondary = JsonProvider.get()
        tertiary = `CTrendingRepository$listOfTrendingResponseType$1`().type
    }

    constructor(chapterDao: ChapterDao) {
        kind = 16
        primary = chapterDao
        secondary = `CChapterRepository$chapterResponseModelType$1`().type
        tertiary = `CChapterRepository$chapterResponseType$1`().type
    }

    /**
     * Seeds the board and grade tables on every construction. Board "a" gets grades 6 to 12 at
     * positions 0 to 6, and board "b" gets grades 8 to 12 at positions 0 to 4. Positions restart
     * for each board.
     */
    constructor(boardDao: AppRepositoryFactory, gradeDao: MultiRoleHandler) {
        kind = 5
        primary = boardDao
        secondary = gradeDao
        tertiary = `COnboardingRepository$listOfBoardResponseType$1`().type

        boardDao.insertTags(listOf(
            BoardEntity("a", "ICSE", 0),
            BoardEntity("b", "CBSE", 1)
        ))
        gradeDao.writeEncodedValue(listOf(
            GradeEntity(0, "a-6", "6", "a"),
            GradeEntity(1, "a-7", "7", "a"),
            GradeEntity(2, "a-8", "8", "a"),
            GradeEntity(3, "a-9", "9", "a"),
            GradeEntity(4, "a-10", "10", "a"),
            GradeEntity(5, "a-11", "11", "a"),
            GradeEntity(6, "a-12", "12", "a"),
            GradeEntity(0, "b-8", "8", "b"),
            GradeEntity(1, "b-9", "9", "b"),
            GradeEntity(2, "b-10", "10", "b"),
            GradeEntity(3, "b-11", "11", "b"),
            GradeEntity(4, "b-12", "12", "b")
        ))
    }

    constructor(other: LearningRepository) {
        kind = 6
        primary = other
        secondary = androidx.lifecycle.MutableLiveData<Any?>()
        tertiary = androidx.lifecycle.MutableLiveData<Any?>()
    }

    /**
     * Kinds other than 10, 19 and 21 leave every slot null.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> {
                primary = emptyList<Any>()
                secondary = emptyList<Any>()
            }
            19 -> {
                val provider: ValueProvider = Providers.system
                // Index 0 feeds primary, which resolve uses as the HTTPS proxy. Index 1 is the
                // HTTP proxy and index 2 the no-proxy rules. Being lazy, each is read only on
                // first use.
                primary = lazy(ProxyLoader(provider, 0))
                secondary = lazy(ProxyLoader(provider, 1))
                tertiary = lazy(ProxyLoader(provider, 2))
            }
            21 -> {
                primary = HeaderMap(3)
                secondary = HeaderMap(3)
                tertiary = HeaderMap(3)
            }
        }
    }

    constructor(other: LearningRepository, hub: RepositoryHub) {
        kind = 18
        primary = other
        secondary = hub
        tertiary = ModelMapper(1)
    }

    constructor(provider: androidx.lifecycle.v_2) {
        kind = 9
        primary = androidx.lifecycle.x_2(provider)
        // Handler() binds to the Looper of the constructing thread, so this constructor must run
        // on a thread that has one.
        secondary = Handler()
    }

    constructor(dao: RoomDatabase) {
        kind = 0
        primary = dao
        secondary = PracticeTestDao(dao, 4)
        tertiary = PracticeScoreDaoHolder(dao, 1)
    }

    constructor(dao: AppRepositoryFactory) {
        kind = 11
        primary = dao
        secondary = ModelMapper(1)
        tertiary = `PlanUseCase$listOfSkusType$1`().type
    }

    constructor(context: Context, locationManager: LocationManager) {
        kind = 12
        tertiary = TwilightState()
        primary = context
        secondary = locationManager
    }

    constructor(c: MetadataRepository, b: SpanFactory, d: EmojiCompatConfig, set: Set<*>) {
        kind = 8
        primary = b
        secondary = c
        tertiary = d
        if (!set.isEmpty()) {
            // Each element must be an IntArray of code points, or the cast fails. Every string is
            // processed with a limit of one emoji and with processAll set. secondary and tertiary
            // are assigned above because process and hasGlyph read them.
            for (array in set as Set<IntArray>) {
                val string = String(array, 0, array.size)
                val callback = MarkCallback(string, 3)
                process(string, 0, string.length, 1, true, callback)
            }
        }
    }

    constructor(d: SimplePool, b: Factory, c: Resetter) {
        kind = 1
        tertiary = d
        primary = b
        secondary = c
    }

    /**
     * Both arguments are checked before primary is built from m and c.
     */
    constructor(m: SourceStream, d: ArrayList<*>, c: ArrayPool) {
        kind = 17
        Preconditions.checkNotNull(c, "Argument must not be null")
        secondary = c
        Preconditions.checkNotNull(d, "Argument must not be null")
        tertiary = d
        primary = com.bumptech.glide.load.data.i(m, c)
    }

    constructor(d: GifResourceTranscoder, c: BitmapBytesTranscoder, b: BitmapPoolHolder) {
        kind = 14
        tertiary = d
        secondary = c
        primary = b
    }

    /**
     * The object is flagged as recycled before it is reset and handed back. The return value is
     * the pool's answer.
     */
    override fun release(instance: Any?): Boolean {
        if (instance is Poolable) {
            instance.getVerifier().recycled = true
        }
        (secondary as Resetter).reset(instance)
        return (tertiary as Pool).release(instance)
    }

    override fun parseError(response: ErrorBody): GenericErrorResponse {
        return RemoteApi.parseErrorBody(response)
    }

    // Returns the configured proxy unless a no-proxy rule matches the endpoint.
    override fun resolve(endpoint: Endpoint): ProxyConfig {
        val httpsProxy = primary as Lazy<ProxyConfig?>
        val value = httpsProxy.value
        val noProxy = ProxyDefaults.NONE
        val httpProxy = secondary as Lazy<ProxyConfig?>

        // When neither proxy is configured the no-proxy rules are never read, and the result is
        // always NONE.
        if (value != null || httpProxy.value != null) {
            val rules = (tertiary as Lazy<Set<NoProxyRule>>).value as Iterable<NoProxyRule>
            val excluded = rules.any { rule ->
                val pattern = rule.host
                // A bare "*" rule excludes every endpoint, whatever its port.
                if (pattern == "*") {
                    true
                } else {
                    val port = rule.port
                    // A rule with a port applies only to endpoints on that port. A rule without a
                    // port applies to all ports.
                    if (port != null && endpoint.port != port) {
                        false
                    } else {
                        val host = endpoint.host.toString()
                        // A trailing '*' turns the rule into a host prefix match, and a leading
                        // '*' into a suffix match. Neither form needs a '.' boundary.
                        if (pattern.endsWith("*")) {
                            host.startsWith(pattern.removeSuffix("*"))
                        } else if (pattern.startsWith("*")) {
                            host.endsWith(pattern.removePrefix("*"))
                        } else if (pattern.length > host.length) {
                            false
                        } else {
                            val matchesSuffix = host.endsWith(pattern)
                            val separatorIndex = host.length - pattern.length - 1
                            // A pattern with no '*' matches the host itself or any subdomain of
                            // it. For pattern "ab.cd" (length 5) and host "x.ab.cd" (length 7),
                            // the separator index is 7 - 5 - 1 = 1 and host[1] is '.', so the host
                            // is excluded. For "xab.cd" the index is 0 and host[0] is 'x', so it
                            // is not. When the lengths are equal the index is -1 and only the
                            // suffix test applies, which makes it an exact match.
                            !(!matchesSuffix || separatorIndex >= 0 && host[separatorIndex] != '.')
                        }
                    }
                }
            }

            if (!excluded) {
                val scheme = endpoint.scheme
                // Only HTTPS and HTTP endpoints get a proxy. Other schemes, and a scheme whose
                // proxy is null, fall back to NONE.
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

    override fun getContentUri(): Uri {
        return primary as Uri
    }

    @Throws(IOException::class)
    override fun getImageOrientation(): Int {
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        // The shared stream is rewound before every probe so each parser reads from its start. The
        // same applies to getImageType and decodeBitmap.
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

    /**
     * The pool is tried first and the factory only on a miss. The recycled flag is cleared on both
     * paths.
     */
    override fun acquire(): Any? {
        var instance = (tertiary as Pool).acquire()
        if (instance == null) {
            val created = (primary as Factory).create()
            instance = created
            // Level 2 is Log.VERBOSE, so the message appears only when verbose logging is enabled
            // for this tag.
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + created.javaClass.toString())
            }
        }
        if (instance is Poolable) {
            instance.getVerifier().recycled = false
        }
        return instance
    }

    override fun request(
        endpoint: String,
        params: HashMap<*, *>?,
        headers: HashMap<*, *>?,
        keyword: String,
        onSuccess: ApiCallback
    ) {
        when (kind) {
            // Kinds 5 and 15 send no headers at all. Callers of those kinds cannot rely on custom
            // headers.
            5, 15 -> RemoteApi.call(endpoint, params, null, keyword, onSuccess)
            else -> RemoteApi.call(endpoint, params, headers, keyword, onSuccess)
        }
    }

    /**
     * A bitmap drawable is wrapped in a pool-backed resource before being delegated. A GIF
     * resource is passed on unchanged. Any other drawable yields null.
     */
    override fun transcode(resource: Resource, options: Options): Resource? {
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
        val pipelineSubject = subject as PipelineSubject
        // The headers are applied in a fixed order. Secondary values are appended, primary values
        // replace whatever is there, and tertiary values are added only when the key is still
        // absent. Reordering these loops changes which values win.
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
        val rewinder = primary as com.bumptech.glide.load.data.i
        val inputStream = rewinder.b as BufferedStream
        inputStream.reset()
        return android.graphics.BitmapFactory.decodeStream(inputStream, null as android.graphics.Rect?, options)
    }

    override fun getInputContentInfo(): Any? = null

    /**
     * Capping the mark limit at the current buffer size stops the buffer from growing further. The
     * stream's own lock guards the change.
     */
    override fun stopGrowingBuffers() {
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

    fun updateChapter(chapterId: String, onSuccess: ApiCallback) {
        val callback = ResultCallback(14, this, onSuccess)
        // primary must be a LearningRepository of a kind that passes headers through. Kinds 5 and
        // 15 would drop the if-modified-since entry.
        val chapterRepository = primary as LearningRepository
        val headers = HashMap<String, String>()
        headers["if-modified-since"] = ""
        chapterRepository.request(
            Strings.concat("learning/modules/", chapterId),
            null,
            headers,
            "updateChapterApi",
            ChapterResponseParser(chapterRepository, callback, 1)
        )
    }

    /**
     * Returns null when no row matches, and uses only the first row otherwise. The cursor and
     * statement are released even if reading throws.
     */
    fun getChapter(chapterId: String): ChapterEntity? {
        val chapterDao = (primary as LearningRepository).primary as ChapterDao
        val statement = SqlStatement.acquire(1, "SELECT * FROM chapter WHERE id = ?")
        statement.bindString(1, chapterId)
        val db = chapterDao.database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "chapterNumber")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "bookId")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "subjectId")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "updatedOn")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "webId")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "slug")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "isDeleted")
            var result: ChapterEntity? = null
            if (query.moveToFirst()) {
                result = ChapterEntity().apply {
                    id = query.getString(columnIndexOrThrow)
                    chapterNumber = query.getInt(columnIndexOrThrow2)
                    name = query.getString(columnIndexOrThrow3)
                    bookId = query.getString(columnIndexOrThrow4)
                    subjectId = query.getString(columnIndexOrThrow5)
                    updatedOn = query.getString(columnIndexOrThrow6)
                    webId = query.getString(columnIndexOrThrow7)
                    slug = query.getString(columnIndexOrThrow8)
                    isDeleted = query.getInt(columnIndexOrThrow9) != 0
                }
            }
            result
        } finally {
            query.close()
            statement.release()
        }
    }

    /**
     * primary must be a RoomDatabase here, as set up for kind 0.
     */
    fun findProfile(phoneNumber: String): ProfileEntity? {
        val statement = SqlStatement.acquire(1, "SELECT * FROM profile WHERE phNumber = ?")
        statement.bindString(1, phoneNumber)
        val db = primary as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "phNumber")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "email")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "gender")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "dob")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "school")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "address")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "pincode")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "city")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "state")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "country")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "photoUrl")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "grade")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "board")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "createdOn")
            var profile: ProfileEntity? = null
            if (query.moveToFirst()) {
                profile = ProfileEntity().apply {
                    phNumber = query.getString(columnIndexOrThrow)
                    name = query.getString(columnIndexOrThrow2)
                    email = query.getString(columnIndexOrThrow3)
                    gender = query.getString(columnIndexOrThrow4)
                    dob = query.getString(columnIndexOrThrow5)
                    school = query.getString(columnIndexOrThrow6)
                    address = query.getString(columnIndexOrThrow7)
                    pincode = query.getString(columnIndexOrThrow8)
                    city = query.getString(columnIndexOrThrow9)
                    state = query.getString(columnIndexOrThrow10)
                    country = query.getString(columnIndexOrThrow11)
                    photoUrl = query.getString(columnIndexOrThrow12)
                    grade = query.getString(columnIndexOrThrow13)
                    board = query.getString(columnIndexOrThrow14)
                    createdOn = query.getString(columnIndexOrThrow15)
                }
            }
            profile
        } finally {
            query.close()
            statement.release()
        }
    }

    fun getTrending(): ArrayList<TrendingEntity> {
        val trendingDao = primary as TrendingDao
        val statement = SqlStatement.acquire(1, "SELECT * FROM trending WHERE classId = ?")
        // secondary must hold the class id string when this runs.
        statement.bindString(1, secondary as String)
        val db = trendingDao.database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val query = db.query(statement, null)
        return try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "classId")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "title")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "subTitle")
            val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "type")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "item")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "subject")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "grade")
            val result = ArrayList<TrendingEntity>(query.count)
            while (query.moveToNext()) {
                result.add(TrendingEntity().apply {
                    id = query.getString(columnIndexOrThrow)
                    classId = query.getString(columnIndexOrThrow2)
                    title = query.getString(columnIndexOrThrow3)
                    subTitle = query.getString(columnIndexOrThrow4)
                    type = query.getString(columnIndexOrThrow5)
                    item = query.getString(columnIndexOrThrow6)
                    subject = query.getString(columnIndexOrThrow7)
                    grade = query.getString(columnIndexOrThrow8)
                })
            }
            result
        } finally {
            query.close()
            statement.release()
        }
    }

    // Caches in the metadata whether the paint can render the given range as one glyph.
    fun hasGlyph(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        var index = start
        // The low two bits of glyphState cache the check: 0 means not yet checked, 1 means no
        // glyph, 2 means glyph present. Bit 4 is kept as it is, so glyphState 4 with a glyph found
        // becomes 6. The paint is queried only once per metadata.
        if ((metadata.glyphState and 3) == 0) {
            val glyphChecker = tertiary as EmojiCompatConfig
            val item = metadata.getMetadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }

            val textCache = glyphChecker as EmojiTextCache
            val builders: ThreadLocal<StringBuilder> = EmojiTextCache.stringBuilders
            // Each thread reuses its own builder, cleared on every call, so no allocation is
            // needed per check and threads never share a builder.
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

    /**
     * Runs this interceptor after the operations already in the pipeline.
     */
    fun install(op: Op) {
        val pipeline = op.scope.pipeline as OrderedOperation
        val order = OperationOrder.After
        pipeline.add(OrderedOperation(this), order)
    }

    fun postDispatch(event: androidx.lifecycle.m_2) {
        // The pending runnable is run right away before being replaced, so no earlier event is
        // lost. The new one is posted at the front of the queue, ahead of messages already
        // waiting.
        val previous = tertiary as androidx.lifecycle.Y_2?
        previous?.run()
        val runnable = androidx.lifecycle.Y_2(primary as androidx.lifecycle.x_2, event)
        tertiary = runnable
        (secondary as Handler).postAtFrontOfQueue(runnable)
    }

    /**
     * Walks the emoji trie from secondary greedily, one code point at a time, and passes each
     * match to callback. The result is whatever callback.getResult() returns.
     */
    fun process(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        processAll: Boolean,
        callback: EmojiResultBuilder
    ): Any? {
        var index = start
        val matcher = EmojiMatcher((secondary as MetadataRepository).root as EmojiNode, false, null)
        // start must be a valid index into sequence, because a code point is read before the loop
        // condition is checked.
        var codePoint = Character.codePointAt(sequence, index)
        var emojiCount = 0
        var keepGoing = true
        var matchStart = index

        // The loop stops at end, after maxEmojiCount emitted emojis, or as soon as handleEmoji
        // returns false.
        while (index < end && emojiCount < maxEmojiCount && keepGoing) {
            val children = matcher.currentNode.children
            val next: EmojiNode? = if (children == null) null else children.get(codePoint) as EmojiNode?

            // 1: no match, 2: keep reading, 3: emoji found
            val action: Int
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
                    // A match of one code point is emitted only when prefersEmojiStyle() holds.
                    // Longer matches are emitted whenever the node has data.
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
            if (action != 1) {
                if (action == 2) {
                    index += Character.charCount(codePoint)
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                // An emitted match leaves index where it is, and matchStart is set to it below.
                // The code point that ended the match is examined again from the reset matcher on
                // the next pass.
                if (action != 3) {
                    continue
                }
                // Unless processAll is set, a sequence the paint can already draw as one glyph is
                // skipped. It does not count towards maxEmojiCount either.
                if (processAll || !hasGlyph(sequence, matchStart, index, matcher.flushNode.data)) {
                    keepGoing = callback.handleEmoji(sequence, matchStart, index, matcher.flushNode.data)
                    emojiCount++
                }
            } else {
                // On a miss, scanning restarts one code point after matchStart, not at the current
                // index. A failed multi-code-point prefix is therefore rescanned from its second
                // code point. For "A B C", where "A B" was a prefix that failed at C, the next
                // attempt starts at B.
                index = Character.charCount(Character.codePointAt(sequence, matchStart)) + matchStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
            }
            matchStart = index
        }
        // Flushes a match still open at the end of the range, under the same length, style, count
        // and glyph rules as inside the loop.
        if (matcher.state == 2 && matcher.currentNode.data != null &&
            (matcher.matchedCount > 1 || matcher.prefersEmojiStyle()) &&
            emojiCount < maxEmojiCount && keepGoing &&
            (processAll || !hasGlyph(sequence, matchStart, index, matcher.currentNode.data))
        ) {
            callback.handleEmoji(sequence, matchStart, index, matcher.currentNode.data)
        }
        return callback.getResult()
    }

    /**
     * Cached boards and grades are used when both tables have rows. A cached result with useCache
     * set skips the network entirely. Offline with no cache reports NO_NETWORK_ERROR; offline with
     * a cache keeps the cached state.
     */
    fun loadBoards(useCache: Boolean): Any {
        val onboarding = primary as LearningRepository
        val boardDao = onboarding.primary as AppRepositoryFactory
        val boardCountStatement = SqlStatement.acquire(0, "SELECT COUNT(*) FROM board")
        val boardDatabase = boardDao.database as RoomDatabase
        boardDatabase.assertNotSuspendingTransaction()
        val boardCursor = boardDatabase.query(boardCountStatement, null)
        val boardCount = try {
            if (boardCursor.moveToFirst()) boardCursor.getInt(0) else 0
        } finally {
            boardCursor.close()
            boardCountStatement.release()
        }

        val gradeDao = onboarding.secondary as MultiRoleHandler
        val gradeCountStatement = SqlStatement.acquire(0, "SELECT COUNT(*) FROM grade")
        val gradeDatabase = gradeDao.database as RoomDatabase
        gradeDatabase.assertNotSuspendingTransaction()
        val gradeCursor = gradeDatabase.query(gradeCountStatement, null)
        val gradeCount = try {
            if (gradeCursor.moveToFirst()) gradeCursor.getInt(0) else 0
        } finally {
            gradeCursor.close()
            gradeCountStatement.release()
        }

        // Both counts must be positive. Boards without grades, or grades without boards, are
        // treated as no data.
        val hasData = boardCount > 0 && gradeCount > 0
        val liveData = secondary as androidx.lifecycle.MutableLiveData<Any?>

        if (hasData) {
            val boardListDao = onboarding.primary as AppRepositoryFactory
            val boardsStatement = SqlStatement.acquire(0, "SELECT * FROM board")
            val boardsDatabase = boardListDao.database as RoomDatabase
            boardsDatabase.assertNotSuspendingTransaction()
            val boardsCursor = boardsDatabase.query(boardsStatement, null)
            val list = try {
                val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(boardsCursor, "id")
                val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(boardsCursor, "name")
                val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(boardsCursor, "position")
                val result = ArrayList<BoardEntity>(boardsCursor.count)
                while (boardsCursor.moveToNext()) {
                    result.add(BoardEntity().apply {
                        id = boardsCursor.getString(columnIndexOrThrow)
                        name = boardsCursor.getString(columnIndexOrThrow2)
                        position = boardsCursor.getInt(columnIndexOrThrow3)
                    })
                }
                result
            } finally {
                boardsCursor.close()
                boardsStatement.release()
            }

            for (entity in list) {
                val boardId = entity.id
                val gradeListDao = onboarding.secondary as MultiRoleHandler
                // Grades are loaded per board and ordered by position.
                val gradesStatement = SqlStatement.acquire(1, "SELECT * FROM grade WHERE boardId = ? order by position")
                gradesStatement.bindString(1, boardId)
                val gradesDatabase = gradeListDao.database as RoomDatabase
                gradesDatabase.assertNotSuspendingTransaction()
                val gradesCursor = gradesDatabase.query(gradesStatement, null)
                val gradeList = try {
                    val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(gradesCursor, "id")
                    val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(gradesCursor, "name")
                    val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(gradesCursor, "boardId")
                    val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(gradesCursor, "position")
                    val grades = ArrayList<GradeEntity>(gradesCursor.count)
                    while (gradesCursor.moveToNext()) {
                        grades.add(GradeEntity().apply {
                            id = gradesCursor.getString(columnIndexOrThrow4)
                            name = gradesCursor.getString(columnIndexOrThrow5)
                            this.boardId = gradesCursor.getString(columnIndexOrThrow6)
                            position = gradesCursor.getInt(columnIndexOrThrow7)
                        })
                    }
                    grades
                } finally {
                    gradesCursor.close()
                    gradesStatement.release()
                }

                entity.grades = gradeList
            }
            liveData.setValue(FetchSuccess(list))
        }

        if (hasData && useCache) {
            return Unit
        }

        val errorResponseType: Type = JsonUtils.defaultType
        if (JsonUtils.isConnected()) {
            val onBoards = BoardsCallback(0, this, hasData)
            RemoteApi.callWith(onboarding, "learning/onboard", null, "callOnboardingApi", ResultCallback(5, onboarding, onBoards))
        } else if (!hasData) {
            val errorResponse = GenericErrorResponse("NO_NETWORK_ERROR", "")
            liveData.setValue(ErrorResult(errorResponse))
        }

        return Unit
    }

    companion object {
        @JvmField
        var instance: LearningRepository? = null

        // Stores the chapters and their question mappings; stored rows missing from the response are marked deleted.
        @JvmStatic
        fun saveChapters(repository: LearningRepository, list: List<*>, bookId: String, subjectId: String): ArrayList<ChapterEntity> {
            val chapters = ArrayList<ChapterEntity>()
            for (response in list as List<ChapterResponse>) {
                val chapter = ChapterEntity()
                chapter.id = response.id
                chapter.chapterNumber = response.position
                chapter.name = response.name
                // A null webId or slug is stored as an empty string.
                chapter.webId = response.webId ?: ""
                chapter.slug = response.slug ?: ""
                chapter.bookId = bookId
                chapter.subjectId = subjectId
                chapter.updatedOn = response.updatedOn
                val newQuestions = ArrayList<QuestionEntity>()
                val existingQuestions = ArrayList<QuestionEntity>()
                val mappings = ArrayList<QuestionTypeMapping>()
                val exercises = response.exercises
                val hub = repository.secondary as RepositoryHub
                // A null exercise list or a null question list contributes no questions or
                // mappings. The chapter itself is still saved.
                if (exercises != null) {
                    var exerciseIndex = 0
                    for (exercise in exercises) {
                        val questions = exercise.questions
                        if (questions != null) {
                            var questionIndex = 0
                            for (question in questions) {
                                val existing = hub.findQuestion(question.qid)
                                if (existing != null) {
                                    existing.questionId = question.qid
                                    existingQuestions.add(existing)
                                } else {
                                    val created = QuestionEntity()
                                    created.questionId = question.qid
                                    newQuestions.add(created)
                                }
                                val mapping = QuestionTypeMapping()
                                mapping.subjectId = subjectId
                                mapping.bookId = bookId
                                mapping.chapterId = response.id
                                mapping.questionId = question.qid
                                mapping.questionType = exercise.type
                                mapping.questionTypeId = exercise.id
                                mapping.questionTypeName = exercise.name
                                mapping.multiQuestionView = exercise.multiQuestionView
                                // position counts questions within an exercise, and
                                // questionTypePriority counts exercises. With exercises [q1, q2]
                                // and [q3], q1 is 0/0, q2 is 1/0 and q3 is 0/1.
                                mapping.position = questionIndex
                                mapping.questionTypePriority = exerciseIndex
                                mapping.serialNumber = question.sNo
                                mappings.add(mapping)
                                questionIndex++
                            }
                        }
                        exerciseIndex++
                    }
                }

                val chapterId = response.id
                val mappingDao = hub.mappingDao as QuestionTypeMappingDao
                val mappingStatement = SqlStatement.acquire(1, "SELECT * FROM questionTypeMapping where chapterId = ?")
                mappingStatement.bindString(1, chapterId)
                val mappingDatabase = mappingDao.database as RoomDatabase
                mappingDatabase.assertNotSuspendingTransaction()
                val mappingCursor = mappingDatabase.query(mappingStatement, null)
                val storedMappings = try {
                    val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(mappingCursor, "subjectId")
                    val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "bookId")
                    val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "chapterId")
                    val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "questionId")
                    val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "questionType")
                    val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "questionTypeId")
                    val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "questionTypeName")
                    val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "multiQuestionView")
                    val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "position")
                    val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "questionTypePriority")
                    val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "serialNumber")
                    val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(mappingCursor, "isDeleted")
                    val result = ArrayList<QuestionTypeMapping>(mappingCursor.count)
                    while (mappingCursor.moveToNext()) {
                        result.add(QuestionTypeMapping().apply {
                            this.subjectId = mappingCursor.getString(columnIndexOrThrow)
                            this.bookId = mappingCursor.getString(columnIndexOrThrow2)
                            this.chapterId = mappingCursor.getString(columnIndexOrThrow3)
                            questionId = mappingCursor.getString(columnIndexOrThrow4)
                            questionType = mappingCursor.getString(columnIndexOrThrow5)
                            questionTypeId = mappingCursor.getString(columnIndexOrThrow6)
                            questionTypeName = mappingCursor.getString(columnIndexOrThrow7)
                            multiQuestionView = mappingCursor.getInt(columnIndexOrThrow8) != 0
                            position = mappingCursor.getInt(columnIndexOrThrow9)
                            questionTypePriority = mappingCursor.getInt(columnIndexOrThrow10)
                            serialNumber = mappingCursor.getString(columnIndexOrThrow11)
                            isDeleted = mappingCursor.getInt(columnIndexOrThrow12) != 0
                        })
                    }
                    result
                } finally {
                    mappingCursor.close()
                    mappingStatement.release()
                }

                // A mapping is identified by questionTypeId, "_", questionId. For example, "t1"
                // and "q7" give "t1_q7".
                val mappingKeys = mappings.map { it.questionTypeId + "_" + it.questionId }.toHashSet()
                val removedMappings = storedMappings.filter { !mappingKeys.contains(it.questionTypeId + "_" + it.questionId) }
                for (mapping in removedMappings) {
                    mapping.isDeleted = true
                }
                mappings.addAll(removedMappings)
                hub.saveMappings(mappings)
                hub.insertQuestions(newQuestions)
                hub.updateQuestions(existingQuestions)
                chapters.add(chapter)
            }

            val chapterRepository = repository.primary as LearningRepository
            val chapterDao = chapterRepository.primary as ChapterDao
            val chapterStatement = SqlStatement.acquire(1, "SELECT * FROM chapter WHERE bookId = ?")
            chapterStatement.bindString(1, bookId)
            val chapterDatabase = chapterDao.database as RoomDatabase
            chapterDatabase.assertNotSuspendingTransaction()
            val chapterCursor = chapterDatabase.query(chapterStatement, null)
            val storedChapters = try {
                val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(chapterCursor, "id")
                val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "chapterNumber")
                val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "name")
                val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "bookId")
                val columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "subjectId")
                val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "updatedOn")
                val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "webId")
                val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "slug")
                val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(chapterCursor, "isDeleted")
                val result = ArrayList<ChapterEntity>(chapterCursor.count)
                while (chapterCursor.moveToNext()) {
                    result.add(ChapterEntity().apply {
                        id = chapterCursor.getString(columnIndexOrThrow)
                        chapterNumber = chapterCursor.getInt(columnIndexOrThrow2)
                        name = chapterCursor.getString(columnIndexOrThrow3)
                        this.bookId = chapterCursor.getString(columnIndexOrThrow4)
                        this.subjectId = chapterCursor.getString(columnIndexOrThrow5)
                        updatedOn = chapterCursor.getString(columnIndexOrThrow6)
                        webId = chapterCursor.getString(columnIndexOrThrow7)
                        slug = chapterCursor.getString(columnIndexOrThrow8)
                        isDeleted = chapterCursor.getInt(columnIndexOrThrow9) != 0
                    })
                }
                result
            } finally {
                chapterCursor.close()
                chapterStatement.release()
            }

            val chapterIds = chapters.map { it.id }.toHashSet()
            val removedChapters = storedChapters.filter { !chapterIds.contains(it.id) }
            for (removed in removedChapters) {
                removed.isDeleted = true
            }
            chapters.addAll(removedChapters)

            // Only the chapter rows are written in this transaction. Mappings and questions were
            // already saved per chapter above and are not rolled back if this write fails.
            val transactionDatabase = chapterDao.database as RoomDatabase
            transactionDatabase.assertNotSuspendingTransaction()
            transactionDatabase.beginTransaction()
            try {
                (chapterDao.insertAdapter as PracticeTestDao).insertAll(chapters)
                transactionDatabase.setTransactionSuccessful()
            } finally {
                transactionDatabase.endTransaction()
            }
            return chapters
        }

        // Deletes a whole emoji span when the cursor sits at its edge or inside it.
        @JvmStatic
        fun deleteEmojiSpan(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            // Any modifier key leaves the edit to normal handling.
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }
            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            // -1 means there is no selection. Only a collapsed cursor can delete a span.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                val spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan::class.java)
                if (spans != null && spans.size > 0) {
                    for (span in spans) {
                        val spanStart = editable.getSpanStart(span)
                        val spanEnd = editable.getSpanEnd(span)
                        // Forward delete at a span's start, backward delete at its end, or a
                        // cursor strictly inside removes the whole span. Only the first matching
                        // span is deleted, and true marks the key as consumed.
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
