package app.lifecycle

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * LiveData (a MediatorLiveData, so view models can add sources) that view models use to hand events and results (NamedEvent, FetchResult, ...) to
 * their screens. [send], [set], [sendEvent] and [setState] set the value; [post] and [postEvent] post it. A value
 * set off the main thread (the repositories' IO callbacks do so) is posted instead, so it reaches the main thread.
 * A screen event (a [NamedEvent]: open a screen, show a dialog) that an observer has already had is not handed again
 * to an observer added later (a screen whose view is made again on back), so it is not acted on twice; results and
 * other values still reach each new observer.
 */
open class ActionEvent : MediatorLiveData<Any?>() {

    private var version = 0
    private var handedOn = 0
    private val wrappers = HashMap<Observer<*>, Observer<Any?>>()

    private fun wrap(observer: Observer<in Any?>): Observer<Any?> {
        var seen = if (handedOn == version && value is NamedEvent) version else -1
        val wrapper = Observer<Any?> {
            if (version != seen) {
                seen = version
                handedOn = version
                observer.onChanged(it)
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) = super.observe(owner, wrap(observer))

    override fun observeForever(observer: Observer<in Any?>) = super.observeForever(wrap(observer))

    override fun removeObserver(observer: Observer<in Any?>) {
        super.removeObserver(wrappers.remove(observer) ?: observer)
        wrappers.values.remove(observer)
    }

    override fun setValue(value: Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            version++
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
