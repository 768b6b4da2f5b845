/*
 * A retry failure carrying a RetryReason, with value equality. Two instances are equal exactly
 * when their reasons are equal, and hashCode matches that.
 */
package retry

class RetryError(val reason: RetryReason) : RetryFailure() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetryError) return false

        return reason == other.reason
    }

    override fun hashCode(): Int {
        return reason.hashCode()
    }

    override fun toString(): String {
        return "RetryError(reason=$reason)"
    }
}
