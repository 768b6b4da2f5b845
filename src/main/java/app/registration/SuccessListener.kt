/*
 * Passes a Play services task's success result to f unchanged, whatever the type.
 */
package app.registration

import com.google.android.gms.tasks.OnSuccessListener

class SuccessListener(val f: (Any?) -> Unit, val type: Int) : OnSuccessListener<Any?> {

    override fun onSuccess(result: Any?) {
        when (type) {
            0 -> f(result)
            else -> f(result)
        }
    }
}
