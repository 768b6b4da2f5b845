package app.events

import app.lifecycle.NamedEvent

import app.bookmark.menu.BookSummary

/**
 * Passes true to NamedEvent, unlike the chapter and question events. Equality rests on bookEntity
 * alone.
 */
class BookItemClickEvent(val bookEntity: BookSummary) :
    NamedEvent(true, "BookItemClick") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookItemClickEvent) return false

        if (bookEntity != other.bookEntity) return false

        return true
    }

    override fun hashCode(): Int {
        return bookEntity.hashCode()
    }

    override fun toString(): String {
        return "TextBookItemClick(bookEntity=$bookEntity)"
    }



}
