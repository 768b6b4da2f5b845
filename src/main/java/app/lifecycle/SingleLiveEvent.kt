/*
 * Delivers each set value at most once to each observer. Every registered observer is wrapped in a
 * SingleUseObserver, and setValue arms every wrapper before passing the value on.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.collection.ArraySet

class SingleLiveEvent : ActionEvent() {
    private val observers = ArraySet<SingleUseObserver<Any?>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        val singleUseObserver = SingleUseObserver(observer)
        observers.add(singleUseObserver)
        super.observe(owner, singleUseObserver)
    }

    override fun removeObserver(observer: Observer<in Any?>) {

        // Handles both a wrapper and a raw observer. A raw observer is matched by its wrapped
        // observer, and only the first match is removed.
        if(observers.remove(observer)){
            super.removeObserver(observer)
            return
        }

        val iterator = observers.iterator()

        while (iterator.hasNext()) {

            val singleUseObserver = iterator.next()

            if (singleUseObserver.observer == observer) {

                iterator.remove()
                super.removeObserver(singleUseObserver)
                break
            }

        }

    }

    override fun setValue(value: Any?) {
        // This must come before super.setValue: wrappers forward only while pending is true, so
        // without it no observer would receive the value.
        observers.forEach { it.pending.set(true) }
        super.setValue(value)
    }

}
