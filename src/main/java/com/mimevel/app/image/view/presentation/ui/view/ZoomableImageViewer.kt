package com.mimevel.app.image.view.presentation.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import image.viewer.ZoomDoubleTapListener
import image.viewer.ZoomScaleListener

/**
 * The image view of the full-screen image viewer (fragment_image_viewer): pinch zooms between 1x
 * and 5x about the pinch focus (ZoomScaleListener) and a double tap toggles 2.5x about the tapped
 * point (ZoomDoubleTapListener). The image is drawn scaled by [scale] about ([focusX], [focusY]).
 */
class ZoomableImageViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var scale = 1.0f
    var focusX = 0f
    var focusY = 0f
    var isScaling = false

    private val scaleDetector = ScaleGestureDetector(context, ZoomScaleListener(this))
    private val tapDetector = GestureDetector(context, ZoomDoubleTapListener(this))

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (scaleDetector.isInProgress) {
            isScaling = true
        } else {
            tapDetector.onTouchEvent(event)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.scale(scale, scale, focusX, focusY)
        super.onDraw(canvas)
        canvas.restore()
    }

    /**
     * Applies the current scale; a scale of at most 1.3 (the listeners' threshold) snaps back to
     * the unzoomed image.
     */
    fun updateTransformation() {
        if (scale <= 1.3f) {
            scale = 1.0f
        }
        invalidate()
    }
}
