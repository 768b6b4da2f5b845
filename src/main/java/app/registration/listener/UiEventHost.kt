package app.registration.listener

import app.lifecycle.NamedEvent

/**
 * A screen that takes UI events from outside its view model (the registration screen gets the
 * SMS receiver's events this way).
 */
interface UiEventHost {
    fun onUiEvent(event: NamedEvent)
}
