/*
 * When a bottom sheet dialog is shown, lets outside taps cancel it and pins the sheet fully
 * expanded with dragging turned off.
 */
package app.base.ui

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener: DialogInterface.OnShowListener {
	override fun onShow(di: DialogInterface?) {
		// Only a BottomSheetDialog works here; any other dialog throws on this cast.
		val bottomSheet = di as BottomSheetDialog
		bottomSheet.setCanceledOnTouchOutside(canceledOnTouchOutside)
		val sheetBehavior = bottomSheet.findViewById<View>(com.mimevel.app.R.id.design_bottom_sheet)
		// If no sheet view is found, only the cancel setting changes.
		sheetBehavior?.let { sheet ->
			BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
			BottomSheetBehavior.from(sheet).isDraggable = false
		}
	}
	
	private val canceledOnTouchOutside: Boolean = true
}
