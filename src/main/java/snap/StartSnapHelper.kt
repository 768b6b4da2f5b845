package snap

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Start snapping for a vertical list: after a fling the list settles with a row's top edge at the
 * list's top padding (the bookmark list). The screen adds it to the list as an item decoration as
 * well; as a decoration it reserves no space and draws nothing.
 */
class StartSnapHelper : RecyclerView.ItemDecoration() {

    private val snapHelper = object : LinearSnapHelper() {
        private var verticalHelper: OrientationHelper? = null

        private fun helperFor(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
            verticalHelper?.takeIf { it.layoutManager === layoutManager }
                ?: OrientationHelper.createVerticalHelper(layoutManager).also { verticalHelper = it }

        override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
            val distance = IntArray(2)
            if (layoutManager.canScrollVertically()) {
                val helper = helperFor(layoutManager)
                distance[1] = helper.getDecoratedStart(targetView) - helper.startAfterPadding
            }
            return distance
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
            if (!layoutManager.canScrollVertically() || layoutManager.childCount == 0) return null
            val helper = helperFor(layoutManager)
            // The row nearest to the top edge; at the end of the list nothing snaps, so the last
            // row stays fully visible.
            var closest: View? = null
            var closestDistance = Int.MAX_VALUE
            for (i in 0 until layoutManager.childCount) {
                val child = layoutManager.getChildAt(i) ?: continue
                val distance = Math.abs(helper.getDecoratedStart(child) - helper.startAfterPadding)
                if (distance < closestDistance) {
                    closestDistance = distance
                    closest = child
                }
            }
            val last = layoutManager.getChildAt(layoutManager.childCount - 1)
            if (last != null && layoutManager.getPosition(last) == layoutManager.itemCount - 1 &&
                helper.getDecoratedEnd(last) <= helper.endAfterPadding
            ) {
                return null
            }
            return closest
        }
    }

    /** Attaches the snapping to [recyclerView] (null detaches it). */
    fun attachToRecyclerView(recyclerView: RecyclerView?) {
        snapHelper.attachToRecyclerView(recyclerView)
    }
}
