package app.bookmark.dao

import app.bookmark.menu.BookEntity
import app.cache.RepositoryHub
import app.data.remote.ApiInterceptor
import app.lifecycle.ActionEvent
import com.mimevel.app.study.data.remote.model.KeyBookResponse
import com.mimevel.app.study.data.remote.model.StudyResponse
import app.data.remote.executeApiCall
import app.plan.store.AppRepositoryFactory
import app.prefs.AppPrefs
import app.practice.sync.ResponseHandler
import app.practice.sync.ResultCallback

/**
 * The book repository of the study screens: [hub] is the book store (a variant-7 RepositoryHub,
 * also the local source), [remote] the repository the study request goes through, [secondary] the
 * subject store (a MultiRoleHandler over the subject DAO). Book and key-book results are posted to
 * [liveData].
 */
class BookMarkDao(
    @JvmField val hub: RepositoryHub?,
    @JvmField val remote: Any?,
    @JvmField val secondary: Any?,
) : ApiInterceptor {

    val liveData = ActionEvent()

    /** The local book source: the same store as [hub]. */
    val local: RepositoryHub?
        get() = hub

    /** The book store, as the key-book callback stores through it. */
    val store: RepositoryHub?
        get() = hub

    val database: Any?
        get() = hub?.dao

    /** A key book of the study response as a book row; an empty web id falls back to the slug. */
    fun toBook(dto: KeyBookResponse): BookEntity {
        val book = BookEntity()
        book.id = dto.id
        book.name = dto.name
        book.shortName = dto.shortName ?: ""
        book.position = dto.position
        book.classId = dto.classId
        book.subjectId = dto.subjectId
        book.type = dto.type
        book.updatedOn = dto.updatedOn ?: ""
        book.webId = dto.webId?.takeIf { it.isNotEmpty() } ?: dto.slug ?: ""
        return book
    }

    /**
     * Stored books of these [types] (this class) that the response no longer lists are kept but
     * flagged deleted, and appended to [books] so one insert writes fresh and flagged rows.
     */
    fun mergeBooks(books: MutableList<Any>, types: List<*>) {
        val store = hub ?: return
        val freshIds = books.map { (it as BookEntity).id }.toSet()
        for (stored in store.getBooksWithSubjectName(types.map { it.toString() })) {
            if (stored.id in freshIds) continue
            val removed = store.getBookById(stored.id) ?: continue
            removed.isDeleted = true
            books.add(removed)
        }
    }

    /**
     * The stored book with this id. One not stored (yet), or named by its web id, comes with the
     * class's books from the study request, which stores them as the study screen does; then the
     * book with this id or web id is read back (null when the server has none).
     */
    fun fetchBook(bookId: String, callback: (BookEntity?) -> Unit) {
        val stored = hub?.getBookById(bookId)
        val session = remote as? AppRepositoryFactory
        if (stored != null || session == null) return callback(stored)
        val types = listOf("textbook", "sample-paper", "board-paper")
        executeApiCall(session, "learning/study", mapOf("classId" to AppPrefs.getClassId()), "callStudyApi", ResultCallback(2, session) { response: Any? ->
            ResponseHandler(this, 2, types, true)(response)
            val book = (response as StudyResponse?)?.keyBooks?.map(::toBook)?.firstOrNull { it.id == bookId || it.webId == bookId }
            callback(book?.let { hub?.getBookById(it.id) })
        })
    }
}
