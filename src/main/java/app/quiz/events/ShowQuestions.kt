/*
 * Quiz event that holds a practice-test id and the index of the current question. Two events are
 * equal only if both the id and the index match.
 */
package app.quiz.events

class ShowQuestions(
    val practiceTestId: String,
    val currentQuestionIndex: kotlin.Int,
) : QuizEvent(false, "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowQuestions) return false

        if (practiceTestId != other.practiceTestId) return false
        if (currentQuestionIndex != other.currentQuestionIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = practiceTestId.hashCode()
        // For example, id "a" (hash 97) and index 3 give 31 * 97 + 3 = 3010.
        result = 31 * result + currentQuestionIndex.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShowQuestions(practiceTestId=$practiceTestId, currentQuestionIndex=$currentQuestionIndex)"
    }
}
