/*
 * Defines a share-app click analytics action whose equality, hash and text form use only its
 * source.
 */
package app.analytics.events

class ShareAppClickEvent : ActionItem(true, "ShareAppClick") {
  /**
   * Always "more", so any two instances compare equal and share one hash.
   */
  val source: String = "more"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ShareAppClickEvent) return false
    if (source != other.source) return false

    return true
  }

  override fun hashCode(): Int {
    return source.hashCode()
  }

  override fun toString(): String {
    return "ShareAppClick(source=$source)"
  }
}
