package app.lifecycle

import androidx.lifecycle.MediatorLiveData

/**
 * LiveData (a MediatorLiveData, so view models can add sources) that view models use to hand events and results (NamedEvent, FetchResult, ...) to
 * their screens. [send], [set], [sendEvent] and [setState] set the value on the main thread; [post] and [postEvent]
 * post it from any thread.
 */
open class ActionEvent : MediatorLiveData<Any?>() {

    fun send(event: Any?) {
        value = event
    }

    fun set(event: Any?) {
        value = event
    }

    fun post(event: Any?) {
        postValue(event)
    }

    fun postEvent(event: Any?) {
        postValue(event)
    }

    fun sendEvent(event: Any?) {
        value = event
    }

    fun setState(state: Any?) {
        value = state
    }

    /** The last value set, or null before the first one. */
    fun current(): Any? = value
}
