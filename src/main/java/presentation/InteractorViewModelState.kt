package presentation

import app.lifecycle.ActionEvent

/**
 * A view model's UI-event channel under the name the bindings post row events to (= stateLiveData).
 * An extension, so the view models that declare their own `state` keep it.
 */
val InteractorViewModel.state: ActionEvent
    get() = stateLiveData
