/*
 * Maps an action code to screen state. Code 0 refreshes the subtitle and active plans, shows
 * content, and hides the progress view and refresh layer. Code 1 shows loading, and every other
 * code shows the error state. The two-argument overload wraps this as a callback, with the
 * parameters in swapped order.
 */
package app.plan.cart

import android.view.View
import event.ShowContent
import event.ShowError
import event.ShowLoading

internal fun PlanActionLambda(action: Int, viewModel: PlanViewModel) {
    when (action) {
        0 -> {
            viewModel.updateSubtitle()
            viewModel.loadActivePlans()
            viewModel.events.setValue(ShowContent)
            viewModel.progressVisible.set(View.GONE)
            viewModel.refreshLayerVisible.set(false)
        }
        1 -> {
            viewModel.events.setValue(ShowLoading)
        }
        else -> {
            viewModel.events.setValue(ShowError)
        }
    }
}

/** The callback form of [PlanActionLambda]: runs [action] when called. */
internal fun PlanActionLambda(viewModel: PlanViewModel, action: Int): () -> Unit =
    { PlanActionLambda(action, viewModel) }
