/*
 * Sets the review screen's status text, subtitle drawable, colour list and title drawable from an
 * answer status, then runs a timed banner sequence. Each recognised status picks its own set of
 * string, drawable and colour resources from the view model's resource provider. A status that
 * matches no branch leaves those four fields as they were, but the timed visibility changes still
 * run. Because the function suspends, it must be called from a coroutine.
 */
package app.practicetest.attempt

import androidx.core.content.ContextCompat
import app.practicetest.model.AnswerStatus
import app.practicetest.model.AnswerStatus as AnswerStatuses
import kotlinx.coroutines.delay

suspend fun applyStatusStyle(status: AnswerStatus, viewModel: PracticeTestReviewViewModel) {
    if (status == AnswerStatuses.CORRECT) {
        viewModel.statusLive.set(viewModel.resourceProvider.getString(2131951747))
        viewModel.subtitleLive.set(viewModel.resourceProvider.getDrawable(2131165389))
        viewModel.colorLive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034244))
        viewModel.titleLive.set(viewModel.resourceProvider.getDrawable(2131165806))
    } else if (status == AnswerStatuses.INCORRECT) {
        viewModel.statusLive.set(viewModel.resourceProvider.getString(2131952029))
        viewModel.subtitleLive.set(viewModel.resourceProvider.getDrawable(2131165387))
        viewModel.colorLive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034147))
        viewModel.titleLive.set(viewModel.resourceProvider.getDrawable(2131165807))
    } else if (status == AnswerStatuses.PARTIALLY_CORRECT) {
        viewModel.statusLive.set(viewModel.resourceProvider.getString(2131951846))
        viewModel.subtitleLive.set(viewModel.resourceProvider.getDrawable(2131165392))
        viewModel.colorLive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034955))
        viewModel.titleLive.set(viewModel.resourceProvider.getDrawable(2131165727))
    } else if (status == AnswerStatuses.SKIPPED) {
        viewModel.statusLive.set(viewModel.resourceProvider.getString(2131952131))
        // SKIPPED reuses the same subtitle and title drawables as PARTIALLY_CORRECT and differs
        // only in its text and colour.
        viewModel.subtitleLive.set(viewModel.resourceProvider.getDrawable(2131165392))
        viewModel.colorLive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034957))
        viewModel.titleLive.set(viewModel.resourceProvider.getDrawable(2131165727))
    } else if (status == AnswerStatuses.SAVED) {
        viewModel.statusLive.set(viewModel.resourceProvider.getString(2131952165))
        viewModel.subtitleLive.set(viewModel.resourceProvider.getDrawable(2131165391))
        viewModel.colorLive.set(ContextCompat.getColorStateList(viewModel.resourceProvider.context, 2131034263))
        // SAVED is the only branch that clears the title drawable instead of setting one.
        viewModel.titleLive.set(null)
    }
    // Show the status banner after a short pause, then hide it again.
    delay(500L)
    // The whole sequence takes about 1.5 seconds, and each delay can be cancelled; cancelling
    // after this line and before the next set leaves visibilityLive at 0.
    viewModel.visibilityLive.set(0)
    delay(1000L)
    viewModel.visibilityLive.set(8)
}
