/*
 * An immutable summary of one question type: its position range, name, view mode and priority.
 */
package app.question.model

data class QuestionSummary(
    val questionTypeId: String,
    val questionType: String,
    val minPosition: Int,
    val maxPosition: Int,
    val questionTypeName: String,
    val multiQuestionView: Boolean,
    val questionTypePriority: Int,
)
