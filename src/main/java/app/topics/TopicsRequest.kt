/*
 * Holds the observation flag for a topics request along with a fixed SDK name.
 */
package app.topics

class TopicsRequest (
    val shouldRecordObservation: Boolean,
) {
    /**
     * Every instance carries this same name, so in practice only shouldRecordObservation separates
     * two requests in equals.
     */
    val adsSdkName = "com.google.android.gms.ads"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsRequest) return false
        return adsSdkName == other.adsSdkName &&
                shouldRecordObservation == other.shouldRecordObservation
    }
    override fun hashCode(): Int {
        // The multiply-by-31 combination hashes the same two fields that equals compares, so equal
        // requests always get equal hashes.
        return this.adsSdkName.hashCode() * 31 + this.shouldRecordObservation.hashCode()
    }
    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
    }
}
