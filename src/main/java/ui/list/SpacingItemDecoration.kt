package ui.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration that leaves [space] pixels on every side of each item (board and class grids of
 * onboarding, the NorroNia list, the practice-book list).
 */
class SpacingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    /** For a dimension read with getDimension (AlmeLinListFragment). */
    constructor(space: Float) : this(space.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
