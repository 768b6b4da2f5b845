package almelin

// Roles of the merged ItemComparator that nothing in the app reaches, moved here verbatim and left
// out of the build: kinds 9 and 10 are androidx internals (ViewCompat z-order of child views,
// RecyclerView GapWorker task order), kinds 2 and 11 library orderings (int-array keys, map keys
// lowercased with Locale.ROOT); kinds 1 and 19 name classes that exist nowhere. No caller
// constructs ItemComparator with any of these kinds.

import android.view.View
import androidx.core.view.M_2
import androidx.recyclerview.widget.p_2
import app.list.ListItem
import app.ranking.RankedItem
import java.util.Locale
import java.util.Comparator

class ItemComparatorLibraryRoles<T>(private val type: Int) : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        return when (type) {
            1 -> compareValues((obj1 as ListItem).order, (obj2 as ListItem).order)
            2 -> (obj1 as IntArray)[0] - (obj2 as IntArray)[0]
            9 -> {
                // Higher elevation sorts first
                val zLhs = M_2.m(obj1 as View)
                val zRhs = M_2.m(obj2 as View)
                if (zLhs > zRhs) -1 else if (zLhs < zRhs) 1 else 0
            }
            10 -> {
                val lhs = obj1 as p_2
                val rhs = obj2 as p_2
                when {
                    // Entries whose d is null sort after those whose d is set.
                    lhs.d == null != (rhs.d == null) -> if (lhs.d == null) 1 else -1
                    // When both agree on a, higher b comes first, then lower c. For example, b 5
                    // and 3 gives 3 - 5 = -2, so lhs goes first.
                    !lhs.a == !rhs.a -> {
                        var weightSum = rhs.b - lhs.b
                        if (weightSum == 0) {
                            weightSum = lhs.c - rhs.c
                        }
                        weightSum
                    }
                    // When a differs, the entry with a true goes first.
                    lhs.a -> -1
                    else -> 1
                }
            }
            // Keys are lowercased with Locale.ROOT, so the order ignores case and does not depend
            // on the device locale. A non-String key throws.
            11 -> compareValues(
                ((obj1 as Map.Entry<*, *>).key as String).lowercase(
                    Locale.ROOT), ((obj2 as Map.Entry<*, *>).key as String).lowercase(
                    Locale.ROOT))
            19 -> (obj1 as RankedItem).rank - (obj2 as RankedItem).rank
            else -> 0
        }
    }
}
