package studylist

/**
 * A row of the local `studyList` table (primary key id).
 */
class StudyListEntity {
    var id: String = ""
    var title: String = ""
    var webTitle: String = ""
    var description: String = ""
    var position: Int = 0
    var updatedOn: String = ""
    var classId: String = ""
}
