package app.profile.event

import app.lifecycle.NamedEvent

/**
 * The profile screens' events: the outcome sheet (show, retry, back, dismiss), the view-profile
 * rows that open edit profile, change school and change class, and the edit-profile form's steps
 * (its dismiss, location and date-picker events are event.ViewEvent, app.state.OpenDialog and
 * app.state.ClearForm). The outcome sheet's two buttons post action.PrimaryAction (a RetryEvent:
 * load again, or save again on the edit form) and action.SecondaryAction (a NavigateBackEvent, as
 * is the edit form's event.NavigationEvent).
 */
abstract class ProfileEvent(name: String) : NamedEvent(false, name) {

    /** The same event under the name the landscape binding reads. */
    val instance: ProfileEvent
        get() = this

    /** Shows the outcome sheet (loading panel or error) that the view model has filled. */
    object ShowErrorEvent : ProfileEvent("ShowErrorEvent")

    /** The outcome sheet's primary action: do the failed step again. */
    abstract class RetryEvent(name: String) : ProfileEvent(name)

    /** Leaves the screen. */
    abstract class NavigateBackEvent(name: String) : ProfileEvent(name)

    /** A profile arrived: the outcome sheet closes. */
    object DismissEvent : ProfileEvent("DismissEvent")

    object NavigateToEditProfile : ProfileEvent("NavigateToEditProfile")

    object ChangeSchoolEvent : ProfileEvent("ChangeSchoolEvent")

    object ChangeClassEvent : ProfileEvent("ChangeClassEvent")

    /** The edited profile was saved: the form closes and tells the screens behind it. */
    object ProfileSuccessEvent : ProfileEvent("ProfileSuccessEvent")
}
