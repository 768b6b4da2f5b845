package app.bookmark.menu

/**
 * A textbook row of the local `book` table joined with its subject's short name
 * (RepositoryHub.getBooksWithSubjectName), as listed in the study body and the trending screen.
 */
class BookSummary {
    var id: String = ""
    var name: String = ""
    var shortName: String = ""
    var position: Int = 0
    var classId: String = ""
    var subjectId: String = ""
    var type: String = ""
    var updatedOn: String = ""
    var webId: String = ""
    var subjectName: String? = null
    var subjectShortName: String? = null
    var displayName: String? = null
    var subtitle: String? = null
    var author: String? = null

    /** Sort key of the book lists: the book's position in its class. */
    val order: Int
        get() = position
}
