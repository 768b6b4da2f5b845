package app.about

/**
 * A row of the local `subject` table (primary key id).
 */
class SubjectEntity() : java.io.Serializable {
    var id: String = ""
    var shortName: String = ""
    var name: String = ""
    var classId: String = ""
    var position: Int = 0
    var icon: String = ""
    var updatedOn: String = ""
    var isDeleted: Boolean = false

    /** A subject known by one word (the bookmarks' "All" tab): its short name and its name. */
    constructor(shortName: String) : this() {
        this.shortName = shortName
        this.name = shortName
    }

    /** Sort key of the subject lists (ItemComparator kind 12): the subject's position in its class. */
    val order: Int
        get() = position
}
