package app.registration.form

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches one digit field of the one-time code: once a digit is typed, the focus moves on to
 * [next] (null for the last field). [kind] is always 0 (a code digit).
 */
class FieldTextWatcher(val next: EditText?, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (!s.isNullOrEmpty()) {
            next?.requestFocus()
        }
    }
}
