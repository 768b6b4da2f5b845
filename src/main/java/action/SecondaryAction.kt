package action

import app.lifecycle.NamedEvent

/**
 * Button action of a two-button card.
 */
object SecondaryAction : NamedEvent(false, "SecondaryAction")
