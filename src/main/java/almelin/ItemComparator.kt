/*
 * Orders list items by a type code that picks which entity's field to compare: order for books,
 * grades, boards, subjects, study questions, question records and chapters, and position for
 * practice tests and coupons. Each branch casts both items, so elements that don't match the code
 * throw ClassCastException. Codes not listed, such as 1, 2 or 9 to 11, fall through to chapter
 * order.
 */
package almelin

import app.about.SubjectEntity
import app.bookmark.StudyQuestionEntity
import app.bookmark.menu.BookSummary
import app.chapter.ChapterEntity
import grade.GradeEntity
import app.plan.store.BoardEntity
import app.practicetest.cache.PracticeTestEntity
import app.question.model.QuestionRecord
import com.mimevel.app.plan.data.remote.response.CouponDto
import java.util.Comparator

class ItemComparator<T>(private val type: Int) : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        return when (type) {
            // compareValues ranks null below any value, so an item with a null order sorts before
            // one with order 0.
            0 -> compareValues((obj1 as BookSummary).order, (obj2 as BookSummary).order)
            3 -> compareValues((obj1 as BookSummary).order, (obj2 as BookSummary).order)
            4 -> compareValues((obj1 as PracticeTestEntity).position, (obj2 as PracticeTestEntity).position)
            5 -> compareValues((obj1 as PracticeTestEntity).position, (obj2 as PracticeTestEntity).position)
            6 -> compareValues((obj1 as GradeEntity).order, (obj2 as GradeEntity).order)
            7 -> compareValues(
                (obj1 as BoardEntity).order,
                (obj2 as BoardEntity).order
            )
            8 -> compareValues((obj1 as GradeEntity).order, (obj2 as GradeEntity).order)
            12 -> compareValues((obj1 as SubjectEntity).order, (obj2 as SubjectEntity).order)
            13 -> compareValues((obj1 as CouponDto).position, (obj2 as CouponDto).position)
            14 -> compareValues((obj1 as GradeEntity).order, (obj2 as GradeEntity).order)
            15 -> compareValues((obj1 as BoardEntity).order, (obj2 as BoardEntity).order)
            16 -> compareValues((obj1 as GradeEntity).order, (obj2 as GradeEntity).order)
            17->compareValues((obj1 as StudyQuestionEntity).order, (obj2 as StudyQuestionEntity).order)
            18 -> compareValues((obj1 as QuestionRecord).order, (obj2 as QuestionRecord).order)
            else -> compareValues((obj1 as ChapterEntity).order, (obj2 as ChapterEntity).order)
        }
    }
}
