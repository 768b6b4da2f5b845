/*
 * Holds a list of topic ids whose equality ignores order.
 */
package app.topics

import java.util.Objects

class Topics(
    val topics: List<Int>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Topics) return false
        // With the size check, [1,1,2] equals [2,1,1]; [1,2] differs from [1,1,2] despite matching
        // sets.
        if (this.topics.size != other.topics.size) return false
        return HashSet(this.topics) == HashSet( other.topics)
    }
    /**
     * Hashing the same set keeps equal instances' hashes equal.
     */
    override fun hashCode(): Int {
        return Objects.hash(HashSet(this.topics))
    }
    override fun toString(): String {
        return "Topics=$topics"
    }
}
