package app.data

import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.ViewModel
import auth.AuthOption
import app.bookmark.menu.BookMarkActionHandler
import bookmarkdao.BookMarkDao
import buffer.BufferWrites
import app.chapter2.ChapterViewModel
import collect.ArrayHelpers
import collect.MapHelpers
import com.mimevel.app.profile.data.remote.ProfileService
import com.mimevel.app.subject.data.`CSubjectRepository$subjectResponseType$1`
import com.mimevel.core.network.GenericErrorResponse
import app.coroutines.context.Continuation2
import androidx.room.util.getColumnIndexOrThrow
import edittext.EditTextWatcher
import edittext.WatcherEditableFactory
import flow.QueryFlow
import formurl.BooleanWriter
import formurl.ConstantTrait
import formurl.LogEntryBuilder
import formurl.LogWriter
import formurl.Marker
import formurl.ValueWriter
import functions.Callback
import functions.Writer
import okhttp3.ResponseBody as ErrorBody
import lists.ListHelpers
import network.ErrorParser
import app.data.remote.RemoteApi
import network.SearchSource
import pairs.KeyValue
import app.practice.sync.PracticeSyncRepository
import app.practicetest.data.db.PracticeTestSectionEntity as CountryItem
import app.practicetest.cache.ModeDispatcher
import app.practicetest.cache.PracticeQueryTask
import app.practicetest.cache.PracticeScoreDaoHolder
import practicetest.SectionWriter
import app.prefs.AppPrefs
import app.plan.repository.LearningRepository
import app.profile.sync.FetchProfileCoroutine
import app.question.bookmark.QuestionRepository
import refresh.RefreshContinuation
import result.FetchResult.ErrorResult
import room.DataSource
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import serde.FieldDescriptor
import serde.FieldTrait
import serde.LogEntryBuilderHolder
import serde.LogSink
import serde.SerialKind
import serde.Serializer
import serde.StructSerializer
import signing.AuthSchemeConfig
import subject.SubjectDao
import text.StringUtils
import app.lifecycle.ViewModelFactory

/**
 * Each constructor sets kind and fills source and helper with different types, and each method
 * casts them to the types its kind needs. Calling a method meant for another kind throws
 * ClassCastException.
 */
class MultiRoleHandler : ErrorParser, Serializer, StructSerializer, SearchSource, ViewModelFactory {

    val kind: Int
    val source: Any?
    val helper: Any?

    /** The kind 0 (grade DAO) database, which callers read as `database`. */
    val database: Any?
        get() = source

    constructor(editText: EditText) {
        kind = 4
        source = editText
        helper = EditTextWatcher(editText)
        editText.addTextChangedListener(helper as TextWatcher)
        // Double-checked locking means only one shared factory is ever created, even when several
        // EditTexts are built on different threads.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    // If the lookup fails, the error is swallowed and the factory is still stored,
                    // so the check is never retried.
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher",
                            false,
                            WatcherEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional; leave it unset when missing
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        // Every EditText built this way shares the same factory instance.
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(repository: RefreshContinuation, actionHandler: BookMarkActionHandler) {
        kind = 7
        source = repository
        helper = actionHandler
    }

    /**
     * The map has a single entry, with "CreateToken" as the key and a list holding only the noAuth
     * option as its value.
     */
    constructor() {
        kind = 6
        val options = ListHelpers.listOf(AuthOption.of("smithy.api#noAuth"))
        source = MapHelpers.mapOf(KeyValue("CreateToken", options))
        helper = ListHelpers.listOf(AuthSchemeConfig.create(null, null, null, 31))
    }

    constructor(profileDao: LearningRepository, profileService: ProfileService) {
        kind = 3
        source = profileDao
        helper = profileService
    }

    constructor(subjectDao: SubjectDao) {
        kind = 5
        source = subjectDao
        helper = AppPrefs.instance()
        // The result is discarded; only the call itself takes effect.
        `CSubjectRepository$subjectResponseType$1`().getType()
    }

    constructor(practiceSyncRepository: PracticeSyncRepository, bookMarkDao: BookMarkDao, questionRepository: QuestionRepository) {
        kind = 1
        source = practiceSyncRepository
        helper = questionRepository
    }

    constructor(database: RoomDatabase) {
        kind = 0
        source = database
        helper = SectionWriter(database, 3)
    }

    /**
     * The constant traits are written during construction, so they always come before any pair
     * added later through this instance.
     */
    constructor(parent: LogWriter, descriptor: LogEntryBuilderHolder, prefix: String) {
        kind = 2
        source = parent
        helper = prefix
        val traits = descriptor.traits as Iterable<*>
        val list = ArrayList<ConstantTrait>()
        for (trait in traits as Iterable<FieldTrait>) {
            val constant = if (trait is ConstantTrait) trait else null
            if (constant != null) {
                list.add(constant)
            }
        }
        // Each constant trait is written as its own key/value pair
        for (constant in list) {
            val fieldKind = SerialKind.STRING
            val name = constant.name
            val set = ArrayHelpers.toSet(arrayOf<FieldTrait>(Marker(name)))
            // Each constant is keyed by its own name, through a STRING descriptor whose only trait
            // is a Marker of that name.
            writeKeyValue(FieldDescriptor(fieldKind, set, 0), ValueWriter(0, this, constant))
        }
    }

    override fun putParameter(descriptor: FieldDescriptor, value: String) {
        writeKeyValue(descriptor, ValueWriter(1, this, value))
    }

    override fun toErrorResponse(body: ErrorBody): GenericErrorResponse {
        return when (kind) {
            3 -> RemoteApi.parseError(body)
            else -> RemoteApi.parseError(body)
        }
    }

    override fun createViewModel(modelClass: Class<*>): ViewModel {
        // This accepts ChapterViewModel or any supertype of it and throws for anything else. It
        // needs the kind 7 constructor.
        if (!modelClass.isAssignableFrom(ChapterViewModel::class.java)) {
            throw IllegalArgumentException("ViewModel Not Found")
        }
        return ChapterViewModel(source as RefreshContinuation, helper as BookMarkActionHandler)
    }

    override fun writeEncodedValue(value: String) {
        val serializer = source as LogWriter
        val buffer = serializer.buffer
        BufferWrites.writeUtf8(buffer, com.bumptech.glide.d_2.a(value))
    }

    /**
     * The nested LogWriter shares this buffer, so its pairs join the same output. The trailing dot
     * separates the nested keys from the parent prefix.
     */
    override fun withPrefix(descriptor: FieldDescriptor, value: LogSink) {
        val prefix = helper as String + com.bumptech.glide.d_2.b(descriptor) + "."
        value.serialize(LogWriter((source as LogWriter).buffer, prefix))
    }

    override fun onReset() {
    }

    override fun searchRequest(
        endpoint: String,
        map: HashMap<*, *>?,
        map1: HashMap<*, *>?,
        keyword: String,
        onSuccess: Callback,
    ) {
        when (kind) {
            3 -> RemoteApi.get(endpoint, map, null, keyword, onSuccess)
            else -> RemoteApi.get(endpoint, map, null, keyword, onSuccess)
        }
    }

    override fun setBooleanParameter(descriptor: FieldDescriptor, enabled: Boolean) {
        writeKeyValue(descriptor, BooleanWriter(this, enabled))
    }

    fun authenticate(token: String?, continuation: Continuation2): Any? {
        // A null or empty token returns an AUTH_ERROR result without building a request.
        if (token == null || token.length == 0) {
            return ErrorResult(GenericErrorResponse("AUTH_ERROR", ""))
        }
        val request = FetchProfileCoroutine(
            this,
            token,
            null
        )
        return RemoteApi.awaitResponse(this, request, continuation)
    }

    // ---------------------------- PracticeSyncRepository --------------------
    fun observePracticeTest(practiceTestId: String): QueryFlow {
        val practiceScoreDaoHolder = (source as PracticeSyncRepository).database.practiceTestDao as PracticeScoreDaoHolder
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM practiceTest WHERE id = ?", 1)
        statement.bindString(1, practiceTestId)
        val task = PracticeQueryTask(practiceScoreDaoHolder, statement, 1)
        val roomDatabase = practiceScoreDaoHolder.database as RoomDatabase
        val table = arrayOf("practiceTest")

        val dataSource = DataSource(roomDatabase, table, task, null)
        return QueryFlow(dataSource)
    }

    fun observeSections(practiceTestId: String): QueryFlow {
        val modeDispatcher = (source as PracticeSyncRepository).database.sectionDao as ModeDispatcher
        // Rows whose isDeleted is NULL count as not deleted. Results are ordered by
        // sectionPosition.
        val query = "SELECT * from practiceTestSection WHERE practiceTestId = ? AND (isDeleted = 0 OR isDeleted IS NULL)  ORDER BY sectionPosition"
        val sql = RoomSQLiteQuery.acquire(query, 1)

        sql.bindString(1, practiceTestId)

        val table = arrayOf("practiceTestSection")
        val task = PracticeQueryTask(modeDispatcher, sql, 2)
        val roomDatabase = modeDispatcher.database as RoomDatabase
        val data_by_section = DataSource(roomDatabase, table, task, null)

        return QueryFlow(data_by_section)
    }


    fun getSectionsByPracticeTest(practiceTestId: String): ArrayList<CountryItem> {
        val practiceScoreDaoHolder = (this.source as PracticeSyncRepository).database.sectionDao as ModeDispatcher
        val statement = RoomSQLiteQuery.acquire("SELECT * from practiceTestSection WHERE practiceTestId = ? AND (isDeleted = 0 OR isDeleted IS NULL)  ORDER BY sectionPosition", 1)
        statement.bindString(1, practiceTestId)
        val roomDatabase = practiceScoreDaoHolder.database as RoomDatabase
        // The query must not run on the main thread, so this check comes before the cursor is
        // opened.
        roomDatabase.assertNotMainThread()
        val cursor = roomDatabase.query(statement, null)
        try {

            // Each lookup throws if its column is missing, so a schema mismatch fails before any
            // row is read.
            val columnIndextablePrimaryKey = getColumnIndexOrThrow(cursor, "almeLinId")
            val columnIndexpracticeTestId = getColumnIndexOrThrow(cursor, "practiceTestId")
            val columnIndexsectionId = getColumnIndexOrThrow(cursor, "sectionId")
            val columnIndexquestionId = getColumnIndexOrThrow(cursor, "questionId")
            val columnIndexserialNumber = getColumnIndexOrThrow(cursor, "serialNumber")
            val columnIndexsectionName = getColumnIndexOrThrow(cursor, "sectionName")
            val columnIndexdescription = getColumnIndexOrThrow(cursor, "description")
            val columnIndexmarks = getColumnIndexOrThrow(cursor, "marks")
            val columnIndexmaxMarks = getColumnIndexOrThrow(cursor, "maxMarks")
            val columnIndextotalMarks = getColumnIndexOrThrow(cursor, "totalMarks")
            val columnIndexmaxQuestionCount = getColumnIndexOrThrow(cursor, "maxQuestionCount")
            val columnIndextotalQuestionCount = getColumnIndexOrThrow(cursor, "totalQuestionCount")
            val columnIndexsectionPosition = getColumnIndexOrThrow(cursor, "sectionPosition")
            val columnIndexquestionPosition = getColumnIndexOrThrow(cursor, "questionPosition")
            val columnIndexisDeleted = getColumnIndexOrThrow(cursor, "isDeleted")

            // The list is presized to the cursor's row count.
            val arrayList = ArrayList<CountryItem>(cursor.getCount())
            while (cursor.moveToNext()) {
                val CountryItem = CountryItem()
                CountryItem.almeLinId = cursor.getString(columnIndextablePrimaryKey)
                CountryItem.practiceTestId = cursor.getString(columnIndexpracticeTestId)
                CountryItem.sectionId = cursor.getString(columnIndexsectionId)
                CountryItem.questionId = cursor.getString(columnIndexquestionId)
                CountryItem.serialNumber = cursor.getString(columnIndexserialNumber)
                CountryItem.sectionName = cursor.getString(columnIndexsectionName)
                CountryItem.description = cursor.getString(columnIndexdescription)
                CountryItem.marks = cursor.getInt(columnIndexmarks)
                CountryItem.maxMarks = cursor.getInt(columnIndexmaxMarks)
                CountryItem.totalMarks = cursor.getInt(columnIndextotalMarks)
                CountryItem.maxQuestionCount = cursor.getInt(columnIndexmaxQuestionCount)
                CountryItem.totalQuestionCount = cursor.getInt(columnIndextotalQuestionCount)
                CountryItem.sectionPosition = cursor.getInt(columnIndexsectionPosition)
                CountryItem.questionPosition = cursor.getInt(columnIndexquestionPosition)
                // Any nonzero value maps to true. On Android cursors a NULL reads as 0, so NULL
                // maps to false.
                CountryItem.isDeleted = cursor.getInt(columnIndexisDeleted) != 0
                arrayList.add(CountryItem)
            }
            return arrayList
        } finally {
            // The cursor is closed and the statement released even when reading a row throws.
            cursor.close()
            statement.release()
        }
    }

    /**
     * This needs the kind 0 constructor. All sections are inserted in one transaction.
     */
    fun insertSections(sections: List<*>) {
        val roomDatabase = (this.source as RoomDatabase)
        roomDatabase.assertNotMainThread()
        roomDatabase.beginTransaction()
        try {
            val sectionWriter = this.helper as SectionWriter
            sectionWriter.insertAll(sections)
            // Success is marked only after insertAll returns. If it throws, endTransaction rolls
            // back every insert.
            roomDatabase.setTransactionSuccessful()
        } finally {
            roomDatabase.endTransaction()
        }
    }
    /**
     * Existing Marker traits are dropped and a single Marker carrying the extended prefix is added
     * last. The LinkedHashSet keeps the remaining traits in their original order.
     */
    fun addItem(descriptor: FieldDescriptor, block: Callback) {
        val prefix = helper as String
        val newPrefix = prefix + com.bumptech.glide.d_2.b(descriptor)
        val oldLabels = descriptor.traits as Iterable<*>
        val filtered = mutableListOf<FieldTrait>()
        for (item in oldLabels) {
            val trait = item as FieldTrait
            if (trait !is Marker) {
                filtered.add(trait)
            }
        }
        val newLabels = LinkedHashSet<FieldTrait>(filtered)
        newLabels.add(Marker(newPrefix))
        val newBundle = FieldDescriptor(descriptor.kind, newLabels)

        val labelBuilder = LogEntryBuilder(source as LogWriter, newBundle)
        block.invoke(labelBuilder)
        // finish runs only after the block returns. If the block throws, finish is skipped.
        labelBuilder.finish()
    }

    /**
     * Every key/value pair goes through here. With helper "p." and an earlier pair already
     * written, the output gains "&p." followed by the descriptor text and "=", and the writer then
     * appends the value.
     */
    fun writeKeyValue(descriptor: FieldDescriptor, writer: Writer) {
        val serializer = source as LogWriter
        val buffer = serializer.buffer
        // The separator is written only when the buffer already holds bytes, so the first pair
        // never starts with "&".
        if (buffer.inner.size > 0L) {
            buffer.writeUtf8(0, 1, "&")
        }
        val prefix = helper as String
        // A blank prefix is skipped entirely rather than written as whitespace.
        val hasPrefix = !StringUtils.isBlank(prefix)
        val out = serializer.buffer
        if (hasPrefix) {
           BufferWrites.writeUtf8(out, prefix)
        }
        BufferWrites.writeUtf8(out, com.bumptech.glide.d_2.b(descriptor))
        out.writeUtf8(0, 1, "=")
        // This must run after "=" because whatever the writer appends becomes the value.
        writer.invoke()
    }
}
