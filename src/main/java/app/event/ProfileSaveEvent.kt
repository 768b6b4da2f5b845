package app.event

import app.lifecycle.NamedEvent

/**
 * The profile was saved. Callers use the one instance [SAVED].
 */
class ProfileSaveEvent private constructor() : NamedEvent(false, "ProfileSaveEvent") {
    companion object {
        @JvmField
        val SAVED = ProfileSaveEvent()
    }
}
