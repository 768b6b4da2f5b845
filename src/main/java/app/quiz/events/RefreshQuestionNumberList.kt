/*
 * Quiz event that carries a question list, a selected index and a map of attempts. Equality and
 * the hash cover all three fields, and the list and map take part by their contents.
 */
package app.quiz.events

import java.util.HashMap

class RefreshQuestionNumberList(
    val list: List<Any>,
    val selectedQuestionIndex: kotlin.Int,
    val attemptMap: HashMap<Any, Any>,
) : QuizEvent(false, "") {

    // The names the question-number list reads.
    val questionList: List<Any> get() = list
    /**
     * Returns the same map object held in attemptMap, not a copy, so changes made through either
     * name are visible through both.
     */
    val questionAttempts: HashMap<Any, Any> get() = attemptMap

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefreshQuestionNumberList) return false

        if (list != other.list) return false
        if (selectedQuestionIndex != other.selectedQuestionIndex) return false
        // HashMap equality compares entries, so two separately built maps with the same keys and
        // values match.
        if (attemptMap != other.attemptMap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = list.hashCode()
        // The index is added as is: list hash 5, index 2 and map hash 0 give (31 * 5 + 2) * 31 + 0
        // = 4867.
        result = 31 * result + selectedQuestionIndex
        result = 31 * result + attemptMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "RefreshQuestionNumberList(list=$list, selectedQuestionIndex=$selectedQuestionIndex, attemptMap=$attemptMap)"
    }
}
