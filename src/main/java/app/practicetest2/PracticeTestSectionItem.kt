/*
 * Builds the display state of one practice test section row: title, score text, status label and
 * status colour. Everything is computed once in init from the section entity and the attempt map,
 * which is keyed by section id. Later changes to the map do not reach these observables. A section
 * with an attempt shows its last result and last marks, and one without shows zero marks and
 * "Unanswered".
 */
package app.practicetest2

import androidx.core.content.ContextCompat
import app.observable.ObservableBoolean
import app.observable.ObservableString
import android.content.res.ColorStateList
import app.lifecycle.ActionEvent
import app.practicetest.model.AnswerStatus
import app.callbacks.TextHelper
import app.practicetest.data.db.PracticeTestSectionEntity
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import ui.list.LifecycleOwner
import java.util.HashMap

class PracticeTestSectionItem(
    resourceProvider: ResourceProvider,
    @JvmField val practiceTestSectionEntity: PracticeTestSectionEntity,
    selectedSectionIndex: Int,
    @JvmField val attemptMap: HashMap<String, AttemptDto>,
    event: ActionEvent,
    @JvmField val currentIndex: Int
) : LifecycleOwner {
    @JvmField
    val resourceProvider: ResourceProvider
    @JvmField
    val onSectionClick: ActionEvent
    @JvmField
    val isCurrent: ObservableBoolean = ObservableBoolean(currentIndex == selectedSectionIndex)
    @JvmField
    val titleState: ObservableString =
        ObservableString(TextHelper.orDefault(practiceTestSectionEntity.shortName, (currentIndex + 1).toString()))
    @JvmField
    val scoreState: ObservableString = ObservableString()
    @JvmField
    val statusState: ObservableString = ObservableString()
    @JvmField
    val colorState: ObservableString = ObservableString()

    init {
        var result: Int? = null
        var marksScored: Double? = null
        this.resourceProvider = resourceProvider
        this.onSectionClick = event
        var isFound = false
        // Checks whether some key equals the section id. Without a match, the section is treated
        // as unanswered.
        for (key in attemptMap.keys) { // iterate over keys
            if (key == practiceTestSectionEntity.id) {
                isFound = true
                break
            }
        }
        if (isFound) {
            val attemptDto = attemptMap[practiceTestSectionEntity.id]
            // A null or empty result list counts as no result, leaving result null and the status
            // RESULT_OTHER.
            val results = if(attemptDto?.result == null || attemptDto?.result?.isNullOrEmpty() == true ){
                null
            }else{
                attemptDto?.result
            }
            if (results != null) {
                // Only the last entry counts, e.g. results [0, 2] gives RESULT_TWO.
                result = results.last()
            }
            val marksScoreds = if(attemptDto?.marksScored == null || attemptDto?.marksScored?.isNullOrEmpty()==true){
                null
            }else{
                attemptDto?.marksScored
            }
            var answerStatus = AnswerStatus.RESULT_OTHER
            if (marksScoreds != null) {
                // Only the last marks entry is shown, and it stays null when there is no marks
                // list.
                marksScored = marksScoreds.last()
            }
            // Any result other than -1, 0, 1 or 2, or none at all, keeps RESULT_OTHER.
            if (result != null && result == 2) {
                answerStatus = AnswerStatus.RESULT_TWO
            } else if (result != null && result == 0) {
                answerStatus = AnswerStatus.RESULT_ZERO
            } else if (result != null && result == 1) {
                answerStatus = AnswerStatus.RESULT_ONE
            } else if (result != null && result == -1) {
                answerStatus = AnswerStatus.RESULT_MINUS_ONE
            }
            statusState.h(answerStatus.label as String)
            colorState.h(ContextCompat.getColorStateList(resourceProvider.context, answerStatus.colorRes))
            // Produces "<formatted marksScored>/<section marks> " followed by the marks label,
            // e.g. last marks 7.5 against 10.
            scoreState.h(String.format(
                "%s/%s " + resourceProvider.getString(R.string.text_marks),
                *arrayOf(TextHelper.formatPrice(marksScored), practiceTestSectionEntity.marks)))

        } else {
            // The numerator is fixed at 0 because no attempt exists for this section.
            scoreState.h(String.format(
                "0/%s " + resourceProvider.getString(R.string.text_marks),
                practiceTestSectionEntity.marks))
            statusState.h("Unanswered")
            colorState.h(ContextCompat.getColorStateList(resourceProvider.context, R.color.tTert))
        }
    }
}
