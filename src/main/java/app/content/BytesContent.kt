/*
 * Wraps a byte array as non-streaming content whose length is the array size, fixed at
 * construction.
 */
package app.content

import app.network.ContentLengthInfo

class BytesContent(val bytes: ByteArray) : ContentLengthInfo() {
    val length = bytes.size.toLong()

    override fun getLength(): Long {
        return length
    }

    override fun isStreaming(): Boolean {
        return false
    }
}
