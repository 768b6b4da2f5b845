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
}
