package app.base.ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.internal.ViewUtils

/**
 * type selects the action: 0 sets the sheet peek height, 1 shows the keyboard, 2 re-lays out the
 * view, others focus the EditText and show the keyboard.
 */
class ViewRunnable(private val view : View,private val type: Int) : Runnable {

	override fun run() {
		when(type) {
			0 -> {
				// The parent must carry CoordinatorLayout params with a BottomSheetBehavior, or
				// the cast or !! throws.
				val parent = view.getParent() as View
				val params = parent.layoutParams as CoordinatorLayout.LayoutParams
				val bottomSheetBehavior =
					params.behavior as BottomSheetBehavior<View>?
				bottomSheetBehavior!!.setPeekHeight(view.measuredHeight);
			}
			1 -> {
				val imm = view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.showSoftInput(view, 0)
			}
			2 -> {
				view.requestLayout()
			}
			else -> {
				// This branch requires an EditText.
				ViewUtils.requestFocusAndShowKeyboard(view as EditText, false)
			}
		}
	}
}
