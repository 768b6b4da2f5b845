/*
 * Toggles zoom on double tap, anchored at the tap point. A scale of 1.3 or more resets to 1.0, and
 * anything lower jumps to 2.5. For example, 1.2 becomes 2.5 and 2.5 becomes 1.0.
 */
package image.viewer

import android.view.GestureDetector
import android.view.MotionEvent
import com.mimevel.app.image.view.presentation.ui.view.ZoomableImageViewer

class ZoomDoubleTapListener(private val viewer: ZoomableImageViewer) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        viewer.focusX = e.x
        viewer.focusY = e.y
        if (viewer.scale >= 1.3f) {
            viewer.scale = 1.0f
            viewer.updateTransformation()
        } else {
            viewer.scale = 2.5f // double tap zoom level
            viewer.updateTransformation()
        }
        viewer.invalidate()
        // Returning true marks the double tap as consumed.
        return true
    }
}
