/*
 * Quiz event that carries one BookSummary. Equality, hashing and toString depend only on that
 * summary, so two events built from equal summaries compare equal.
 */
package app.quiz.events

import app.bookmark.menu.BookSummary

class ItemAlmeLinClick(
    val bookWithSubjectEntity: BookSummary,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemAlmeLinClick) return false

        if (bookWithSubjectEntity != other.bookWithSubjectEntity) return false

        return true
    }

    /**
     * Hashes the single field that equals compares, so equal events hash alike.
     */
    override fun hashCode(): Int {
        return bookWithSubjectEntity.hashCode()
    }

    override fun toString(): String {
        return "ItemAlmeLinClick(bookWithSubjectEntity=$bookWithSubjectEntity)"
    }
}
