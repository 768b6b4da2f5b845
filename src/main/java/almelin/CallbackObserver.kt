/*
 * Adapts a plain function to a LiveData Observer that passes each change to it. Equality and
 * hashing use only that function, so two instances wrapping the same function count as equal,
 * whatever their type.
 */
package almelin

import androidx.lifecycle.Observer

class CallbackObserver(private val type: Int, private val callback: (Any?) -> Unit) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }

    fun getFunctionDelegate(): (Any?) -> Unit {
        return callback
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is CallbackObserver && callback == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
