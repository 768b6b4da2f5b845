/*
 * Applies pinch gestures to the viewer. Each step multiplies the scale by the detector's factor,
 * clamps it to the range 1.0 to 5.0, records the pinch focus and redraws. When the gesture ends,
 * isScaling is cleared, and the transformation is recomputed only when the scale is at or below
 * 1.3.
 */
package image.viewer

import android.view.ScaleGestureDetector
import com.mimevel.app.image.view.presentation.ui.view.ZoomableImageViewer
import kotlin.math.max
import kotlin.math.min

class ZoomScaleListener(private val viewer: ZoomableImageViewer) :
    ScaleGestureDetector.OnScaleGestureListener {
    override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
        viewer.scale = viewer.scale * scaleGestureDetector.getScaleFactor()
        viewer.focusX = scaleGestureDetector.focusX
        viewer.focusY = scaleGestureDetector.focusY
        // For example, 4.0 × 1.5 = 6.0 clamps to 5.0, and 0.8 × 1.1 = 0.88 clamps to 1.0.
        viewer.scale = max(1.0f, min(viewer.scale, 5.0f))
        viewer.invalidate()
        return true
    }

    override fun onScaleBegin(scaleGestureDetector: ScaleGestureDetector): Boolean {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true
    }

    override fun onScaleEnd(scaleGestureDetector: ScaleGestureDetector) {
        viewer.isScaling = false
        // This is the same 1.3 threshold the double-tap listener uses.
        if (viewer.scale <= 1.3f) {
            viewer.updateTransformation()
        }
    }
}
