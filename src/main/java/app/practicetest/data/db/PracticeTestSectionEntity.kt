package app.practicetest.data.db

/**
 * A row of the local `practiceTestSection` table: one question of one section of a practice test
 * (primary key almeLinId + practiceTestId + sectionId + questionId + serialNumber).
 */
class PracticeTestSectionEntity {
    var almeLinId: String = ""
    var practiceTestId: String = ""
    var sectionId: String = ""
    var questionId: String = ""
    var serialNumber: String = ""
    var sectionName: String = ""
    var description: String = ""
    var marks: Int = 0
    var maxMarks: Int = 0
    var totalMarks: Int = 0
    var maxQuestionCount: Int = 0
    var totalQuestionCount: Int = 0
    var sectionPosition: Int = 0
    var questionPosition: Int = 0
    var isDeleted: Boolean = false

    // The names the practice-test screens read: a row names its question by id (attempts and
    // question records are keyed by it) and labels it with its serial number.
    val id: String get() = questionId
    val title: String get() = questionId
    val shortName: String get() = serialNumber
    val author: String get() = serialNumber
}
