/*
 * View model that passes its providers to InteractorViewModel and exposes observable fields for
 * binding. The init block empties the title and hides progressTracker, and restoreState ignores
 * any bundle.
 */
package app.viewmodel2

import android.os.Bundle
import android.view.View
import app.observable.ObservableInt
import app.observable.ObservableString
import app.database.migration.ResourceProvider
import app.plan.repository.LearningRepository
import presentation.ErrorViewStyle
import presentation.InteractorViewModel

class StudyViewModel(
    resourceProvider: ResourceProvider,
    studyInteractor: LearningRepository,
) : InteractorViewModel(
    resourceProvider,
    studyInteractor,
) {
    @JvmField
    val progressTracker = ErrorViewStyle(resourceProvider, 0)

    /**
     * Starts as View.GONE, so anything bound to it stays hidden until it is set.
     */
    @JvmField
    val timerState = ObservableInt(View.GONE)

    /** The toolbar title (ToolbarListBinding reads title.value). */
    @JvmField
    val title = ObservableString("")

    init {
        title.set("")

        progressTracker.visibility.set(View.GONE)
    }

    override fun restoreState(bundle: Bundle?) = Unit
}
