package app.bookmark.menu

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.bookmark.event.BookMarkListError
import app.bookmark.list.BookMarkListViewModel
import app.callbacks.JsonUtils
import app.channel.BufferedChannel
import app.database.migration.ResourceProvider
import app.event.EventCallback
import app.error.ErrorType
import app.io.DataBuffer
import app.io.ReadChannel
import app.lambda.ActionCallback
import app.lifecycle.ViewModelFactory
import app.logging.ValueSupplier
import app.logging.builder.LogEventBuilder
import app.logging.model.KeyValue
import app.logging.model.LogLevel
import app.data.LogRecord
import app.logging.sink.LogSink
import app.navigation.FragmentNavigator
import app.profile2.ApiClient
import rateapp.RateAppViewModel
import app.report.ReportIssueFragment
import encoding.Encodable
import com.mimevel.app.bookmark.data.remote.model.KeybookBookMarkData
import com.mimevel.app.bookmark.data.remote.model.ModuleBookMarkData
import com.mimevel.app.bookmark.data.remote.model.QuestionBookMarkData
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment
import encoding.EncodableFactory
import kotlinx.coroutines.launch
import androidx.room.RoomDatabase
import practicetest.PracticeTestDao

/**
 * Both slots are untyped and each override casts them to the types it needs, so an instance serves
 * only the role matching what it was built with; other calls throw ClassCastException.
 */
class BookMarkActionHandler : LogEventBuilder, ViewModelFactory, ReadChannel, MenuBuilder.Callback, EventCallback {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** The database and insertion adapter of the DAO instance (AppDatabase's getPracticeTestDao slot). */
    @JvmField
    var database: RoomDatabase? = null

    @JvmField
    var adapter: PracticeTestDao? = null

    public constructor() : this(Encodable.f, Encodable.f)

    public constructor(flag: Int)

    public constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    override fun log() {
        val record = first as LogRecord
        val throwable = record.throwable as Throwable?
        val size = if (throwable == null) 0 else {
            1
        }
        var messageSupplier = record.message as String?
        val objArr = arrayOfNulls<Any>(size)
        if (throwable != null) {
            objArr[0] = throwable
        }
        val sb7: StringBuilder? = if (record.keyValues as ArrayList<*>? != null) {
            val sb = StringBuilder()
            // If we have log parameters, iterate over them and stringify
            for (param in record.keyValues as ArrayList<KeyValue>) {
                sb.append(param.key).append('=').append(param.value).append(' ')
            }
            sb
        } else {
            null
        }

        if (sb7 != null) {
            // Key-values come before the message, e.g. "user=7 retry=2 Upload failed"; a null
            // message is appended as "null".
            messageSupplier = sb7.append(messageSupplier).toString()
        }
        val sink = second as LogSink
        // Relies on LogLevel ordinal order, from 0 = error to 4 = trace; any other ordinal is
        // dropped.
        when ((record.level as LogLevel).ordinal) {
            4 -> sink.trace(messageSupplier, *objArr)
            3 -> sink.debug(messageSupplier, *objArr)
            2 -> sink.info(messageSupplier, *objArr)
            1 -> sink.warn(messageSupplier, *objArr)
            0 -> sink.error(messageSupplier, *objArr)
            else -> return
        }
    }

    override suspend fun readFrom(sink: DataBuffer, limit: Long): Long {
        // A negative limit is rejected before any waiting happens.
        if (limit < 0L) {
            throw IllegalArgumentException("Invalid limit (" + limit + ") must be >= 0L")
        }
        var result: Long
        // -1 marks end of stream once awaitContent reports no more data.
        if (!(this.second as BufferedChannel).awaitContent()) {
            result = -1L
        } else {
            result = (this.second as BufferedChannel).buffer.read(sink, limit)
        }
        return result
    }

    override fun addParam(value: Any?, key: String?): LogEventBuilder {
        val record = this.first as LogRecord
        // The list is created lazily on the first parameter, so records without parameters never
        // allocate it; insertion order is kept.
        if (record.keyValues as ArrayList<*>? == null) {
            record.keyValues = ArrayList<KeyValue>(4)
        }
        (record.keyValues as ArrayList<KeyValue>).add(KeyValue(key, value))
        return this
    }

    override fun setCause(cause: Throwable?): LogEventBuilder {
        (this.first as LogRecord).throwable = cause
        return this
    }

    override fun isFinished(): Boolean {
        // Finished only when the buffer is drained, the channel is closed and the upstream reader
        // in first is finished too.
        return if ((this.second as BufferedChannel).buffer.source.size == 0L && (this.second as BufferedChannel).isClosed && (this.first as ReadChannel).isFinished())
            true
        else
            false
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(clazz: Class<T>): T {
        // isAssignableFrom also accepts a supertype of RateAppViewModel; any other class throws.
        if (clazz.isAssignableFrom(RateAppViewModel::class.java)) {
            return RateAppViewModel(this.first as ResourceProvider?, this.second as ApiClient) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }

    override fun cancel(): Boolean {
        return (this.first as ReadChannel).cancel()
    }

    override fun setMessageSupplier(messageSupplier: ValueSupplier<String>): LogEventBuilder {
        (this.first as LogRecord).message = messageSupplier.get()
        return this
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val bookMark = second as BookMark
        val fragment = first as BookMarkListFragment
        when (item.itemId) {
            2131296805 -> {
                // Remove the bookmark only when online, otherwise report the missing connection
                val viewModel = fragment.viewModel as BookMarkListViewModel
                if (JsonUtils.isNetworkAvailable()) {
                    // Removal runs in viewModelScope and is cancelled if the view model is cleared
                    // first.
                    viewModel.viewModelScope.launch { viewModel.removeBookMark(bookMark) }
                } else {
                    viewModel.errorState.post(ErrorType)
                    viewModel.event.setValue(BookMarkListError)
                }
            }
            2131296806 -> {
                val bundle = Bundle()
                bundle.putString("BUNDLE_QUESTION_ID", bookMark.questionId)
                bundle.putString("BUNDLE_SOURCE", "solution")
                val host = fragment.activityHost
                // Without a host activity the report screen is not opened.
                if (host != null) {
                    val reportFragment = ReportIssueFragment()
                    reportFragment.arguments = bundle
                    FragmentNavigator.addFragment(host, reportFragment)
                }
            }
            2131296807 -> {
                // An empty question JSON shares nothing; empty keybook or module JSON is skipped
                // and its id is passed as "".
                val questionJson = bookMark.questionJson.takeIf { it.length > 0 }
                if (questionJson != null) {
                    val keybookData: KeybookBookMarkData? = if (bookMark.keybookJson.length > 0) {
                        JsonUtils.getGson().fromJson<KeybookBookMarkData>(bookMark.keybookJson, fragment.keybookType)
                    } else {
                        null
                    }
                    val moduleData: ModuleBookMarkData? = if (bookMark.moduleJson.length > 0) {
                        JsonUtils.getGson().fromJson<ModuleBookMarkData>(bookMark.moduleJson, fragment.moduleType)
                    } else {
                        null
                    }
                    val questionData: QuestionBookMarkData? =
                        JsonUtils.getGson().fromJson<QuestionBookMarkData>(questionJson, fragment.questionType)
                    JsonUtils.shareQuestion(
                        bookMark.questionId,
                        questionData?.slug ?: "",
                        questionData?.webDetails,
                        keybookData?.id ?: "",
                        moduleData?.id ?: "",
                        "",
                        ActionCallback(fragment, 15)
                    )
                }
            }
            else -> {
            }
        }
        // Every item, including unknown ids, is reported as handled.
        return true
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }


    /**
     * Splits only at the first colon, so "a:b:c" gives first "a" and second "b:c"; no colon leaves
     * second as Encodable.f, as does an empty string for both.
     */
    fun parseUserInfo(userInfo: String) {
        if (userInfo.isEmpty()) {
            first = Encodable.f
            second = Encodable.f
        } else {
            val parts = userInfo.split(":", limit = 2)
            first = EncodableFactory.USER_INFO.encodableFromEncoded(parts[0])
            second = when (parts.size) {
                1 -> Encodable.f
                2 -> EncodableFactory.USER_INFO.encodableFromEncoded(parts[1])
                else -> throw IllegalArgumentException("invalid user info string $userInfo")
            }
        }
    }

}
