/*
 * Rebuilds the test-result screen from a saved Bundle. It fills the answer counts, rounds the time
 * up to whole minutes, formats a scored/total line, and picks an icon and title from the
 * percentage band.
 */
package practicetest

import android.os.Bundle
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import app.observable.ObservableString
import app.callbacks.formatPrice
import app.data.MultiRoleHandler
import presentation.InteractorViewModel

class TestResultViewModel(resourceProvider: ResourceProvider, practiceTestInteractor: MultiRoleHandler) :
    InteractorViewModel(resourceProvider, practiceTestInteractor) {
    @JvmField
    val titleText = ObservableString()
    @JvmField
    val scoreText = ObservableString()
    @JvmField
    val icon2 = ObservableString()
    @JvmField
    val correctCount = ObservableString()
    @JvmField
    val wrongCount = ObservableString()
    @JvmField
    val partialCount = ObservableString()
    @JvmField
    val timeText = ObservableString()

    override fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves every observable unchanged.
        if (savedInstanceState != null) {
            val rightAnswer =
                savedInstanceState.getDouble("BUNDLE_PERCENTAGE", 0.0)
            val scored =
                savedInstanceState.getDouble("BUNDLE_TOTAL_MARKS_SCORED", 0.0)
            val total = savedInstanceState.getInt("BUNDLE_TOTAL_MARKS", 0)
            val correct =
                savedInstanceState.getInt("BUNDLE_CORRECT_ANSWER", 0)
            val wrong =
                savedInstanceState.getInt("BUNDLE_WRONG_ANSWER", 0)
            val partial =
                savedInstanceState.getInt("BUNDLE_PARTIALLY_CORRECT", 0)
            val time = savedInstanceState.getString("BUNDLE_TIME_SPENT", "")
            correctCount.set(correct.toString())
            wrongCount.set(wrong.toString())
            partialCount.set(partial.toString())
            // The time string must parse as a whole number of seconds, because toInt throws
            // NumberFormatException otherwise. The minutes are a ceiling division: 125 gives 2
            // plus a remainder of 5, so 3 minutes, while 120 gives exactly 2.
            var minute = time!!.toInt() / 60
            if (time.toInt() % 60 > 0) {
                minute++
            }
            timeText.set("$minute ${resourceProvider.getString(R.string.txt_minute)}")
            // Uses the default locale, giving text such as "<formatted scored> / 50".
            scoreText.set(String.format(
                "%s / %s", scored.formatPrice(), total
            ))
            // The bands are checked top-down with inclusive thresholds, so 90 counts as the first
            // band, 85 falls in the ≥80 branch and 59.9 reaches else.
            when {
                rightAnswer >= 90 -> {
                    icon2.set(resourceProvider.getDrawable(R.drawable.img_teachers_day))
                    titleText.set(resourceProvider.getString(R.string.txt_awesome))
                }
                rightAnswer >= 80 -> {
                    icon2.set(resourceProvider.getDrawable(R.drawable.img_ill_students))
                    titleText.set(resourceProvider.getString(R.string.txt_very_good))
                }
                rightAnswer >= 70 -> {
                    icon2.set(resourceProvider.getDrawable(R.drawable.img_online_learning))
                    titleText.set(resourceProvider.getString(R.string.txt_good))
                }
                rightAnswer >= 60 -> {
                    icon2.set(resourceProvider.getDrawable(R.drawable.img_make_it_easy))
                    titleText.set(resourceProvider.getString(R.string.txt_almost_there))
                }
                else -> {
                    icon2.set(resourceProvider.getDrawable(R.drawable.img_fireworks))
                    titleText.set(resourceProvider.getString(R.string.txt_better_luck))
                }
            }
        }
    }

}
