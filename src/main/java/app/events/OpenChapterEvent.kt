/*
 * Defines a chapter-opening event whose instances are compared by value, so two events built from
 * the same ids behave as one in sets and maps.
 */
package app.events

import app.lifecycle.NamedEvent

/**
 * Passes false to NamedEvent. Two events are equal only when both bookId and chapterWebId match.
 */
class OpenChapterEvent(
    val bookId: String,
    val chapterWebId: String
) : NamedEvent(false, "OpenChapter") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenChapterEvent) return false

        if (bookId != other.bookId) return false
        if (chapterWebId != other.chapterWebId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bookId.hashCode()
        // Mixes both hashes with the multiplier 31, so events that are equal always hash alike,
        // while swapping the two ids usually gives a different result.
        result = 31 * result + chapterWebId.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpenChapter(bookId=$bookId, chapterWebId=$chapterWebId)"
    }

}
