/*
 * Presents an enum array as a read-only List, finding elements by their ordinal instead of by
 * scanning.
 */
package enums

import java.io.Serializable

class Credentials<T : Enum<T>>(val entries: Array<out T>) : AbstractList<T>(), EnumEntriesBase<T>, Serializable {
  override val size: Int get() = entries.size

  override fun contains(element: T): Boolean {
    // Looks only at the slot matching the ordinal: for entries [A, B, C], B has ordinal 1 and
    // entries[1] === B, so the result is true; an array not in ordinal order gives false.
    return entries.getOrNull(element.ordinal) === element
  }

  override fun get(index: Int): T {
    val length = entries.size
    if (index !in 0 until length) throw IndexOutOfBoundsException("index: $index, size: $length")
    return entries[index]
  }

  override fun indexOf(element: T): Int {
    val ordinal = element.ordinal
    return if (entries.getOrNull(ordinal) === element) ordinal else -1
  }

  override fun lastIndexOf(element: T): Int {
    return indexOf(element)
  }
}
