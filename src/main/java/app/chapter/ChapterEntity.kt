package app.chapter

/**
 * A row of the local `chapter` table (primary key id).
 */
class ChapterEntity {
    var id: String = ""
    var chapterNumber: Int = 0
    var name: String = ""
    var bookId: String = ""
    var subjectId: String = ""
    var updatedOn: String = ""
    var webId: String = ""
    var slug: String = ""
    var isDeleted: Boolean = false

    /** Sort key of the chapter lists: the chapter number. */
    val order: Int
        get() = chapterNumber
}
