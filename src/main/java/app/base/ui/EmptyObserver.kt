/*
 * Drops every observed value; each branch only casts it to NamedEvent, so any other value, null
 * included, throws.
 */
package app.base.ui

import androidx.lifecycle.Observer
import app.lifecycle.NamedEvent

class EmptyObserver(private val type: Int) : Observer<Any?> {

	override fun onChanged(value: Any?) {
		when (type) {
			0 -> {
				// events are ignored
				val event = value as NamedEvent
			}
			else -> {
				// events are ignored
				val event = value as NamedEvent
			}
		}
	}
}
