/*
 * Byte output stream that exposes its backing array; only the first size() bytes hold written
 * data.
 */
package stream

import java.io.ByteArrayOutputStream

class ExposedBufferStream(
    size: Int
) : ByteArrayOutputStream(size) {
    val buffer: ByteArray
        get() = buf
}
