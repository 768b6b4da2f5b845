/*
 * Gives one object two untyped slots that each interface reads in its own way. As a log event
 * builder, first is a LogRecord that addParam, setCause and setMessageSupplier fill, and log()
 * then sends to the LogSink in second. As a read channel, second is a BufferedChannel that holds
 * the data and first is a ReadChannel beneath it. parseUserInfo fills both slots from a user-info
 * string instead.
 */
package app.bookmark.menu

// Library-only roles that R8 merged into BookMarkActionHandler, moved out verbatim and left out of the
// build: a logging event builder over a LogRecord and LogSink, a buffered read channel, and the
// user-info pair of a URL (Encodable). Nothing in the app builds BookMarkActionHandler with no
// arguments or calls these members.

import app.channel.BufferedChannel
import app.event.EventCallback
import app.io.DataBuffer
import app.io.ReadChannel
import app.logging.ValueSupplier
import app.logging.builder.LogEventBuilder
import app.logging.model.KeyValue
import app.logging.model.LogLevel
import app.data.LogRecord
import app.logging.sink.LogSink
import encoding.Encodable
import encoding.EncodableFactory

class BookMarkActionHandlerLibraryRoles : LogEventBuilder, ReadChannel, EventCallback {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    public constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Both slots start as Encodable.f, the same state parseUserInfo gives an empty string.
     */
    public constructor() : this(Encodable.f, Encodable.f)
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
        // Each parameter becomes "key=value " in insertion order and goes before the message, so
        // (a,1), (b,2) and "hi" give "a=1 b=2 hi".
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
            messageSupplier = sb7.append(messageSupplier).toString()
        }
        val sink = second as LogSink
        // Ordinals 0 to 4 pick error through trace; any other level returns without logging.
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
        // A negative limit is rejected before any waiting on the channel.
        if (limit < 0L) {
            throw IllegalArgumentException("Invalid limit (" + limit + ") must be >= 0L")
        }
        var result: Long
        // When awaitContent reports no more content, -1 marks end of stream; otherwise at most
        // limit is read from the buffer into sink.
        if (!(this.second as BufferedChannel).awaitContent()) {
            result = -1L
        } else {
            result = (this.second as BufferedChannel).buffer.read(sink, limit)
        }
        return result
    }

    override fun addParam(value: Any?, key: String?): LogEventBuilder {
        val record = this.first as LogRecord
        // The list is made on the first parameter; repeated keys are all kept.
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
        // The channel counts as finished only if its buffer is empty, it is closed and the reader
        // in first is also finished.
        return if ((this.second as BufferedChannel).buffer.source.size == 0L && (this.second as BufferedChannel).isClosed && (this.first as ReadChannel).isFinished())
            true
        else
            false
    }

    override fun cancel(): Boolean {
        return (this.first as ReadChannel).cancel()
    }

    /**
     * The supplier runs at once, so the message is fixed now, not when log() runs.
     */
    override fun setMessageSupplier(messageSupplier: ValueSupplier<String>): LogEventBuilder {
        (this.first as LogRecord).message = messageSupplier.get()
        return this
    }


    fun parseUserInfo(userInfo: String) {
        if (userInfo.isEmpty()) {
            first = Encodable.f
            second = Encodable.f
        } else {
            // The split is at the first colon only, so "a:b:c" gives user "a" and the rest "b:c".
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
