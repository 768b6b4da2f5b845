package helper

import android.app.DatePickerDialog
import android.widget.DatePicker

/**
 * The date picker's set-listener: hands the chosen year, month (0-based, as the picker gives it)
 * and day to [onDate].
 */
class DatePickerListener(private val onDate: (Int, Int, Int) -> Unit) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        onDate(year, month, dayOfMonth)
    }
}
