package app.registration.form

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * Delete on an empty digit field steps back to [previous] (null for the first field) and clears it.
 */
class FieldKeyListener(val field: EditText, val previous: EditText?) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN &&
            field.text.isNullOrEmpty() && previous != null
        ) {
            previous.text?.clear()
            previous.requestFocus()
            return true
        }
        return false
    }
}
