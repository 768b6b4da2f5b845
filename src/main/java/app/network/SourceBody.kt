package app.network

import adapters.SourceAdapter
import adapters.SourceWrapper
import java.io.Closeable
import okhttp3.Response
import source.SourceStream

/**
 * Content that is read either from a given [SourceStream] or from the body of a [Response].
 */
class SourceBody : ContentSource {

    /**
     * Null when the length is unknown.
     */
    @JvmField
    val length: Long?

    @JvmField
    val variant: Int

    /**
     * Holds a SourceStream when variant is 0 and a Response when variant is 1; getBindings casts
     * by variant.
     */
    @JvmField
    val source: Closeable

    /**
     * Uses the given [source] with the given [length].
     */
    constructor(length: Long?, source: SourceStream) : super() {
        this.variant = 0
        this.source = source
        this.length = length
    }

    /**
     * Uses the body of [response]; the length is null when the body reports none.
     */
    constructor(response: Response) : super() {
        this.variant = 1
        this.source = response
        // OkHttp reports an unknown length as -1, which is stored here as null.
        if (response.body.contentLength() >= 0L) {
            length = response.body.contentLength()
        } else length = null
    }

    override fun isStreaming(): Boolean {
        return true
    }

    override fun getLength(): Long? {
        return length
    }

    override fun getBindings(): SourceStream {
        return when (variant) {
            0 -> source as SourceStream

            else -> {
                val response = source as Response
                val data = response.body.source()
                // An adapter's buffer is returned directly; any other source is wrapped.
                if (data is SourceAdapter) data.buffer else SourceWrapper(data)
            }
        }
    }
}
