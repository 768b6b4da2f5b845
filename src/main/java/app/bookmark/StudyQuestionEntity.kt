package app.bookmark

/**
 * A row of the local `studyQuestionList` table (primary key id); studyId names its study list and
 * questionDetails holds JSON text.
 */
class StudyQuestionEntity {
    var id: String = ""
    var studyId: String = ""
    var questionDetails: String = ""
    var studyItemType: String = ""
    var position: Int = 0
    var updatedOn: String = ""

    /** Sort key of a study list's questions: their position in it. */
    val order: Int
        get() = position
}
