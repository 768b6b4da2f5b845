/*
 * Wraps an observer so it forwards a value only while pending is set, clearing the flag
 * atomically.
 */
package app.lifecycle

import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

 class SingleUseObserver<T>(val observer: Observer<in T>) : Observer<T> {

    val pending = AtomicBoolean(false)

    override fun onChanged(value: T) {
    if (pending.compareAndSet(true, false)) {
        observer.onChanged(value)
    }
    }
}
