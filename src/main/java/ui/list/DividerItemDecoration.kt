/*
 * Draws a divider line under each visible child of a RecyclerView, on top of the children, without
 * reserving space for it. The stroke width and the left inset both scale from the screen's
 * horizontal dpi relative to 160, and includeLast decides whether the last visible child also gets
 * a line.
 */
package ui.list

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(context: Context?, val includeLast: Boolean) :
    RecyclerView.ItemDecoration() {

    val paint: Paint =
        Paint()
    var margin = 0
    val orientation = 1

    init {
        paint.run {
            // 5 divided by the screen's xdpi / 160 scale
            strokeWidth = (5 / (context!!.resources.displayMetrics.xdpi / 160)).roundToInt().toFloat()
            color = Color.DKGRAY
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (orientation == 1) {
            // Zero offsets mean the lines overlap child content instead of sitting in gaps.
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == 1) {
            // For example, margin 16 at xdpi 320 adds 32 px of left inset.
            val left = parent.paddingLeft +
                (parent.context.resources.displayMetrics.xdpi / 160 * margin).roundToInt()
            val right = parent.width - parent.paddingRight
            // childCount counts attached views, so without includeLast the last visible row is
            // skipped, whether or not it is the last adapter item. Zero children give an empty
            // range.
            val childCount = if (includeLast) parent.childCount else parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val topRef = (child.bottom + params.bottomMargin).toFloat()
                c.drawLine(
                    left.toFloat(),
                    topRef,
                    right.toFloat(),
                    topRef,
                    paint
                )
            }
        } else {
            val top = parent.paddingTop
            val bottom = parent.height - parent.paddingBottom
            val childCount = parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val leftRef = (child.right + params.rightMargin).toFloat()
                c.drawLine(
                    leftRef,
                    top.toFloat(),
                    leftRef + 1,
                    bottom.toFloat(),
                    paint
                )
            }
        }
    }
}
