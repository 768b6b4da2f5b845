/*
 * Defines a terms click analytics action that equals another, and hashes alike, exactly when their
 * content strings match.
 */
package app.analytics.events

class TermsClickEvent(val content: String) : ActionItem(true, "TermsClick") {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TermsClickEvent) return false
    if (content != other.content) return false

    return true
  }

  override fun hashCode(): Int {
    return content.hashCode()
  }

  override fun toString(): String {
    return "TermsClick(content=$content)"
  }
}
