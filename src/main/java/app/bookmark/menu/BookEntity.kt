package app.bookmark.menu

/**
 * A row of the local `book` table (primary key id).
 */
class BookEntity {
    var id: String = ""
    var name: String = ""
    var shortName: String = ""
    var position: Int = 0
    var classId: String = ""
    var subjectId: String = ""
    var type: String = ""
    var updatedOn: String = ""
    var webId: String = ""
    var isDeleted: Boolean = false
}
