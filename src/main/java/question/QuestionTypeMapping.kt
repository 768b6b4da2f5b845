package question

/**
 * A row of the local `questionTypeMapping` table: where a question stands in a chapter's list of
 * one question type (primary key questionId + bookId + chapterId + questionTypeId + questionType
 * + serialNumber).
 */
class QuestionTypeMapping {
    var subjectId: String = ""
    var bookId: String = ""
    var chapterId: String = ""
    var questionId: String = ""
    var questionType: String = ""
    var questionTypeId: String = ""
    var questionTypeName: String = ""
    var multiQuestionView: Boolean = false
    var position: Int = 0
    var questionTypePriority: Int = 0
    var serialNumber: String = ""
    var isDeleted: Boolean = false
}
