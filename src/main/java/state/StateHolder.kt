package state

import app.lifecycle.ActionEvent

/**
 * The screen state of a view model (ViewState, ContentState, LoadingEvent, ErrorState ...), as
 * observable LiveData.
 */
class StateHolder : ActionEvent()
