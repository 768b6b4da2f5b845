/*
 * Holds a completion result together with its cancellation handler; equality and hashing use both
 * values.
 */
package coroutine.context

class CompletedWithCancellation(
    @JvmField val onCancellation: (Throwable) -> Unit, // Handler invoked on cancellation.
    @JvmField val result: Any?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CompletedWithCancellation) return false

        if (result != other.result) return false

        if (onCancellation != other.onCancellation) return false

        return true
    }

    /**
     * A null result hashes as 0, so the hash then comes only from the handler.
     */
    override fun hashCode(): Int = (result?.hashCode() ?: 0) * 31 + onCancellation.hashCode()

    override fun toString(): String =
        "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
}
