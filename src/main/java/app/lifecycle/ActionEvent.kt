package app.lifecycle

import android.os.Looper
import androidx.lifecycle.MediatorLiveData

/**
 * LiveData (a MediatorLiveData, so view models can add sources) that view models use to hand events and results (NamedEvent, FetchResult, ...) to
 * their screens. [send], [set], [sendEvent] and [setState] set the value; [post] and [postEvent] post it. A value
 * set off the main thread (the repositories' IO callbacks do so) is posted instead, so it reaches the main thread.
 */
open class ActionEvent : MediatorLiveData<Any?>() {

    override fun setValue(value: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }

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
