/*
 * Buffers writes in memory and forwards them to a downstream Sink. Write methods append to buffer
 * and then call emitCompleteSegments, which passes on only whole segments, so a partial tail waits
 * in memory. emit and flush push everything buffered, with flush also flushing the sink. close
 * drains the buffer, closes the sink and marks the object closed.
 */
package stream

import java.nio.ByteBuffer

class BufferedSinkImpl(val sink: Sink) : ByteSink {
  var closed = false
  /**
   * Bytes wait here until emitCompleteSegments, emit, flush or close moves them to sink; buffer()
   * exposes it directly.
   */
  val buffer = Buffer()

  override fun writeDecimalLong(value: Long): ByteSink {
    check(!closed) { "closed" }
    buffer.writeDecimalLong(value)
    return emitCompleteSegments()
  }

  override fun write(offset: Int, byteCount: Int, source: ByteArray): ByteSink {
    check(!closed) { "closed" }
    buffer.write(source, offset, byteCount)
    return emitCompleteSegments()
  }

  override fun write(byteString: ByteString): ByteSink {
    check(!closed) { "closed" }
    buffer.write(byteString)
    return emitCompleteSegments()
  }

  override fun emit(): ByteSink {
    check(!closed) { "closed" }
    val size = buffer.size
    // emit writes all buffered bytes, partial segment included, but does not flush the sink.
    if (size > 0L) {
      sink.write(buffer, size)
    }
    return this
  }

  override fun buffer(): Buffer = buffer

  override fun close() {
    if (closed) return
    // Keeps the first failure so the sink is still closed when draining the buffer throws.
    var thrown: Throwable? = null
    try {
      val size = buffer.size
      if (size > 0L) {
        sink.write(buffer, size)
      }
    } catch (t: Throwable) {
      thrown = t
    }

    try {
      sink.close()
    } catch (t: Throwable) {
      if (thrown == null) thrown = t
    }
    // The flag is set before rethrowing, so a failed close is not retried and later writes fail
    // the closed check.
    closed = true
    if (thrown != null) throw thrown
  }

  fun writeIntLe(value: Int) {
    check(!closed) { "closed" }
    // Reversing the bytes before writeInt flips the written order: 0x01020304 is written as
    // writeInt(0x04030201).
    val reversed = ByteUtils.reverseBytes(value)
    buffer.writeInt(reversed)
    emitCompleteSegments()
  }

  override fun flush() {
    check(!closed) { "closed" }
    val size = buffer.size
    if (size > 0L) {
      sink.write(buffer, size)
    }
    sink.flush()
  }

  override fun writeUtf8(beginIndex: Int, endIndex: Int, string: String): ByteSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(beginIndex, endIndex, string)
    return emitCompleteSegments()
  }

  override fun isOpen(): Boolean = !closed

  override fun writeAll(source: Source): Long {
    var totalBytesRead = 0L
    while (true) {
      // Reads at most 8192 bytes per call until the source returns -1; bytes left in a partial
      // segment stay buffered until emit, flush or close.
      val readCount = source.read(buffer, 8192L)
      if (readCount == -1L) break
      totalBytesRead += readCount
      emitCompleteSegments()
    }
    return totalBytesRead
  }

  override fun emitCompleteSegments(): ByteSink {
    check(!closed) { "closed" }
    val byteCount = buffer.completeSegmentByteCount()
    if (byteCount > 0L) {
      sink.write(buffer, byteCount)
    }
    return this
  }

  override fun timeout(): Timeout = sink.timeout()

  override fun toString(): String = "buffer($sink)"

  override fun write(source: ByteBuffer): Int {
    check(!closed) { "closed" }
    val result = buffer.write(source)
    emitCompleteSegments()
    return result
  }

  override fun writeByte(value: Int): ByteSink {
    check(!closed) { "closed" }
    buffer.writeByte(value)
    return emitCompleteSegments()
  }

  override fun writeInt(value: Int): ByteSink {
    check(!closed) { "closed" }
    buffer.writeInt(value)
    return emitCompleteSegments()
  }

  override fun writeShort(value: Int): ByteSink {
    check(!closed) { "closed" }
    buffer.writeShort(value)
    return emitCompleteSegments()
  }

  override fun writeUtf8(string: String): ByteSink {
    check(!closed) { "closed" }
    buffer.writeUtf8(string)
    return emitCompleteSegments()
  }

  override fun write(source: Buffer, byteCount: Long) {
    check(!closed) { "closed" }
    buffer.write(source, byteCount)
    emitCompleteSegments()
  }

  override fun write(source: ByteArray): ByteSink {
    check(!closed) { "closed" }
    buffer.write(source)
    return emitCompleteSegments()
  }
}
