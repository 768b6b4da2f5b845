/*
 * Defines a privacy-policy click analytics action; two instances are equal, and hash alike,
 * exactly when their content strings are equal.
 */
package app.analytics.events

class PrivacyPolicyClickEvent(val content: String) : ActionItem(true, "PrivacyPolicyClick") {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PrivacyPolicyClickEvent) return false
    if (content != other.content) return false

    return true
  }

  override fun hashCode(): Int {
    return content.hashCode()
  }

  override fun toString(): String {
    return "PrivacyPolicyClick(content=$content)"
  }
}
