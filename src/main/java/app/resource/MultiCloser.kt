/*
 * Exposes fixed closer objects through nine getters and closes a subset of them in one pass,
 * gathering every failure before throwing.
 */
package app.resource

import R2.TelemetryProvider
import V2.EmptyCloser
import V2.IdleCloser
import V2.NullCloser
import java.io.Closeable
import java.util.concurrent.atomic.AtomicLongFieldUpdater

/**
 * Holds nine closers. [close] closes four of them and rethrows the first failure,
 * with the remaining failures added as suppressed exceptions.
 */
class MultiCloser(provider: TelemetryProvider) : Closeable {

  init {
    provider.databaseConfig
  }

  @Volatile @JvmField var a = 0L
  @Volatile @JvmField var b = 0L
  @Volatile @JvmField var c = 0L
  @Volatile @JvmField var d = 0L
  @Volatile @JvmField var e = 0L
  @Volatile @JvmField var f = 0L

  val closer1 get() = closer2
  val closer2 : V2.Closer = EmptyCloser
  val closer3 : EmptyCloser = IdleCloser
  /**
   * closer4, closer5 and closer6 all return closer3, so each of the four calls in close reaches
   * the same IdleCloser.
   */
  val closer4 get() = closer3
  val closer5 get() = closer3
  val closer6 get() = closer3
  val closer7 : EmptyCloser = NullCloser
  val closer8 get() = closer7
  val closer9 get() = closer1

  override fun close() {

    // runCatching captures every throwable, so all four calls run. If the first and fourth fail,
    // the first error is thrown with the fourth attached as suppressed. With no failure, close
    // simply returns.
    val errors = listOf(
      runCatching { closer3.close() },
      runCatching { closer4.close() },
      runCatching { closer6.close() },
      runCatching { closer5.close() }
    ).mapNotNull { it.exceptionOrNull() }

    errors.firstOrNull()?.let { firstException ->
      errors.drop(1).forEach(firstException::addSuppressed)
      throw firstException
    }
  }

  companion object {
    private val aUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "a")
    @JvmField val bUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "b")
    @JvmField val cUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "c")
    private val dUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "d")
    @JvmField val eUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "e")
    @JvmField val fUpdater = AtomicLongFieldUpdater.newUpdater(MultiCloser::class.java, "f")
  }
}
