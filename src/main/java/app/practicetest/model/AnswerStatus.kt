package app.practicetest.model

import androidx.annotation.ColorRes
import com.mimevel.app.R

/**
 * How one answered practice-test question came out (AnswerStatus/AnswerStatuses of app.answer,
 * app.answerstatus, app.practicetest.status and status in the first commit). [value] is the code kept
 * in an attempt's result list: 2 correct, 0 incorrect, 1 partially correct, -1 unattempted; a section
 * row shows [label] in [colorRes].
 */
enum class AnswerStatus(val value: Int, val label: String, @ColorRes val colorRes: Int) {
    CORRECT(2, "Correct", R.color.status_correct),
    INCORRECT(0, "Incorrect", R.color.status_incorrect),
    PARTIALLY_CORRECT(1, "Partially correct", R.color.status_partially_correct),
    UNATTEMPTED(-1, "Skipped", R.color.status_skipped),
    SAVED(3, "Saved", R.color.status_saved),
    NOT_ATTEMPTED(-2, "Unanswered", R.color.tTert);

    companion object {
        @JvmField val SKIPPED = UNATTEMPTED
        @JvmField val PARTIAL = PARTIALLY_CORRECT
        @JvmField val DEFAULT = NOT_ATTEMPTED
        @JvmField val RESULT_TWO = CORRECT
        @JvmField val RESULT_ZERO = INCORRECT
        @JvmField val RESULT_ONE = PARTIALLY_CORRECT
        @JvmField val RESULT_MINUS_ONE = UNATTEMPTED
        @JvmField val RESULT_OTHER = NOT_ATTEMPTED
    }
}
