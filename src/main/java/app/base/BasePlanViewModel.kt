package app.base

import app.data.remote.ApiInterceptor
import app.database.migration.ResourceProvider
import app.observable.ObservableString
import presentation.InteractorViewModel

/**
 * Base of the plan checkout view model: the interactor view model (state and event LiveData,
 * icon, subtitle, message) with the screen's title text.
 */
abstract class BasePlanViewModel(
    resourceProvider: ResourceProvider,
    interactor: ApiInterceptor
) : InteractorViewModel(resourceProvider, interactor) {

    /** The screen title; subclasses set it once they know the plan. */
    @JvmField
    val title: ObservableString = ObservableString("")
}
