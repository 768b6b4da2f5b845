package action

import app.profile.event.ProfileEvent

/**
 * Button action of a two-button card (the profile screens' outcome sheet).
 */
object SecondaryAction : ProfileEvent.NavigateBackEvent("SecondaryAction")
