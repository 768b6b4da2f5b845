package app.registration.form

import android.view.View
import android.widget.EditText
import app.registration.SwitchRunnable

/**
 * When a digit field gets the focus, its caret is moved behind the text (posted, SwitchRunnable kind 0).
 */
class FieldFocusListener(val field: EditText) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            field.post(SwitchRunnable(field, 0))
        }
    }
}
