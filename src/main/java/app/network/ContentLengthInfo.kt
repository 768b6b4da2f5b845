package app.network

/**
 * Describes the length of some content; length and flags take part in equality.
 */
abstract class ContentLengthInfo {

    abstract fun isStreaming(): Boolean

    open fun isChunked() = false

    abstract fun getLength(): Long?

    override fun equals(other: Any?): Boolean {
        // A null length matches only another null length; all three flags must also match.
        return if (other is ContentLengthInfo) {
            (other.getLength() == getLength()) && other.isStreaming() == isStreaming()
                    && other.isChunked() == isChunked()
        }
        else false
    }
}
