/*
 * Builds the display state for one practice test row from a PracticeTestEntity. It fills the
 * observable icon, title, subtitle, text colour and progress-flag fields that a bound view reads.
 * The init block picks one of three looks. A score above -1.0 means an attempt is under way.
 * Otherwise, an attemptedCount above -1 means a finished test. Anything else gets the default
 * latest-result look. The ActionEvent is only held for the view to use.
 */
package app.practicetest3

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.callbacks.TextHelper
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.practicetest.cache.PracticeTestEntity
import com.mimevel.app.R
import ui.list.LifecycleOwner

class PracticeTestItemState(
    resourceProvider: ResourceProvider,
    @JvmField
    val practiceTest:PracticeTestEntity,
    @JvmField
    val event: ActionEvent)
    : LifecycleOwner {

    /**
     * The field initializers hold the default look, and every branch of init overwrites them.
     */
    @JvmField
    val icon = ObservableString(resourceProvider.getDrawable(R.drawable.ic_star_black))
    @JvmField
    val progress = ObservableString()
    @JvmField
    val subtitle = ObservableString()
    @JvmField
    val title = ObservableString(resourceProvider.getString(R.string.practicetest_latest_result))
    @JvmField
    val textColor = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.common_grey_text))
    @JvmField
    val showProgress = ObservableBoolean()
    init {
        val c = resourceProvider.context
        progress.set(practiceTest.name)
        // -1.0 marks that there is no score, so a score of 0.0 still takes this branch.
        if(practiceTest.score > -1.0){
            icon.set(resourceProvider.getDrawable(R.drawable.ic_star_border_black))
            title.set(resourceProvider.getString(R.string.practicetest_incomplete_title))
            showProgress.set(true)
            // The score part is built first so it can be coloured inside the full subtitle
            val answered = "%s/%s ${resourceProvider.getString(R.string.practice_test_answered)}"
                .format(TextHelper.formatDecimal(practiceTest.score), practiceTest.maxScore)
            subtitle.set(
                TextHelper.colorPart(
                    TextHelper.toStyledText("%s ${resourceProvider.getString(R.string.practice_test_attempts)} \u2022 $answered".format(practiceTest.questionCount)),
                    answered, ResourceProvider.getColor(c, R.color.common_grey_text)))
            textColor.set(ContextCompat.getColorStateList(c, R.color.color_primary))
        }
        else if(practiceTest.attemptedCount > -1){
            // This branch is reached only when the score is -1.0 or lower, and an attemptedCount
            // of 0 counts as finished.
            icon.set(resourceProvider.getDrawable(R.drawable.ic_star_border_black))
            title.set(resourceProvider.getString(R.string.practicetest_completed_title))
            showProgress.set(false)
            // For attemptedCount 2 and questionCount 5 this gives "2/5 " followed by the attempts
            // string, and that part is the one coloured grey.
            val scored = "%s/%s ${resourceProvider.getString(R.string.practice_test_attempts)}"
                .format(practiceTest.attemptedCount, practiceTest.questionCount)
            subtitle.set(
                TextHelper.colorPart(
                    TextHelper.toStyledText("$scored \u2022 %s ${resourceProvider.getString(R.string.practice_test_answered)}".format(practiceTest.maxScore)),
                    scored, ResourceProvider.getColor(c, R.color.common_grey_text)))
            textColor.set(ContextCompat.getColorStateList(c, R.color.color_primary))
        }
        else {
            // Neither a score nor an attempt count is set, so the subtitle lists only
            // questionCount and maxScore, with no coloured part and grey text.
            icon.set(resourceProvider.getDrawable(R.drawable.ic_star_black))
            title.set(resourceProvider.getString(R.string.practicetest_latest_result))
            showProgress.set(false)
            subtitle.set(TextHelper.toStyledText("%s ${resourceProvider.getString(R.string.practice_test_attempts)} \u2022 %s ${resourceProvider.getString(R.string.practice_test_answered)}"
                .format(practiceTest.questionCount, practiceTest.maxScore)))
            textColor.set(ContextCompat.getColorStateList(c, R.color.common_grey_text))
        }
    }
}
