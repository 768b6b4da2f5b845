/*
 * Wraps an optional Bundle as an event whose sticky flag is false, with equality and hashing
 * delegated to the bundle.
 */
package app.events

import app.lifecycle.NamedEvent

import android.os.Bundle

class OpenQuestionEvent(
    val bundle: Bundle?
) : NamedEvent(false, "OpenQuestion") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is OpenQuestionEvent) return false

        if (bundle != other.bundle) return false

        return true
    }

    override fun hashCode(): Int {
        // If bundle is null, hashCode returns 0, so all events without a bundle hash alike.
        return bundle.hashCode()
    }

    override fun toString(): String {
        return "OpenQuestion(bundle=$bundle)"
    }


}
