/*
 * Pads a view by the window insets of one inset-type mask and paints its background with a colour
 * of the owning activity, consuming the insets.
 */
package app.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.base.ui.BaseActivity

// Window-insets listener bound to [_owner]; kind 4 is the host activity's content view.
class InsetsListener(
    val _owner: Any,
    val kind: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(mArg1: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The owner must be a BaseActivity, or this cast throws.
        val vessel = _owner as BaseActivity
        val padsDeluxe = insets.getInsets(24)
        mArg1.setBackgroundColor(vessel.getColor(2131034228))
        mArg1.setPadding(padsDeluxe.left, padsDeluxe.top, padsDeluxe.right, padsDeluxe.bottom)
        // CONSUMED keeps the insets from the view's children, so they are not padded twice.
        return WindowInsetsCompat.CONSUMED
    }
}
