/*
 * Casts the received value to String and hands it to delegate in a way chosen by kind; whatever
 * the delegate returns, the result is always Unit.
 */
package app.callback

import app.prefs.AppPrefs
import java.lang.reflect.Type

// `kind` selects how the received text is handled before it is passed on
class ParameterizedCallback(val kind: Int, val delegate: (Any?) -> Any?) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val str = o as String?
        when (kind) {
            // Kind 0 saves non-empty text under "terms" first, and the delegate always gets
            // loadTerms(), even when nothing was saved.
            0 -> {
                if (str != null && str.isNotEmpty()) {
                    val type: Type = AppPrefs.type
                    AppPrefs.put("terms", str)
                }
                delegate(AppPrefs.loadTerms())
            }
            1, 2, 3 -> delegate(str)
            else -> if (str != null && str.isNotEmpty()) delegate(str) else delegate(null)
        }
        return Unit
    }
}
