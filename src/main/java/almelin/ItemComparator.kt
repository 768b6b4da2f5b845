package almelin

import android.view.View
import androidx.core.view.M_2
import androidx.recyclerview.widget.p_2
import app.bookmark.BookmarkItem
import app.bookmark.StudyQuestionEntity
import app.bookmark.menu.BookSummary
import app.chapter.ChapterEntity
import app.data.LogRecord
import app.list.ListItem
import app.plan.store.BoardEntity
import app.practicetest.cache.PracticeTestEntity
import app.question.model.QuestionRecord
import app.ranking.RankedItem
import com.mimevel.app.plan.data.remote.response.CouponDto
import java.util.Comparator
import java.util.Locale

/**
 * type selects both the cast and the sort key. Passing elements of another class throws
 * ClassCastException.
 */
class ItemComparator<T>(private val type: Int) : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        return when (type) {
            // compareValues sorts ascending and places a null key before any non-null key.
            0 -> compareValues((obj1 as BookSummary).order, (obj2 as BookSummary).order)
            1 -> compareValues((obj1 as ListItem).order, (obj2 as ListItem).order)
            2 -> (obj1 as IntArray)[0] - (obj2 as IntArray)[0]
            3 -> compareValues((obj1 as BookSummary).order, (obj2 as BookSummary).order)
            4 -> compareValues((obj1 as PracticeTestEntity).position, (obj2 as PracticeTestEntity).position)
            5 -> compareValues((obj1 as PracticeTestEntity).position, (obj2 as PracticeTestEntity).position)
            6 -> compareValues((obj1 as LogRecord).order, (obj2 as LogRecord).order)
            7 -> compareValues(
                (obj1 as BoardEntity).order,
                (obj2 as BoardEntity).order
            )
            8 -> compareValues((obj1 as LogRecord).order, (obj2 as LogRecord).order)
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
            12 -> compareValues((obj1 as BookmarkItem).order, (obj2 as BookmarkItem).order)
            13 -> compareValues((obj1 as CouponDto).position, (obj2 as CouponDto).position)
            14 -> compareValues((obj1 as LogRecord).order, (obj2 as LogRecord).order)
            15 -> compareValues((obj1 as BoardEntity).order, (obj2 as BoardEntity).order)
            16 -> compareValues((obj1 as LogRecord).order, (obj2 as LogRecord).order)
            17->compareValues((obj1 as StudyQuestionEntity).order, (obj2 as StudyQuestionEntity).order)
            18 -> compareValues((obj1 as QuestionRecord).order, (obj2 as QuestionRecord).order)
            19 -> (obj1 as RankedItem).rank - (obj2 as RankedItem).rank
            else -> compareValues((obj1 as ChapterEntity).order, (obj2 as ChapterEntity).order)
        }
    }
}
