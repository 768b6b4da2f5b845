/*
 * Builds the limited-time offer subtitle from the grade table. It reads every grade row ordered by
 * position, then walks them in that order and looks up a plan for each grade whose id parses. The
 * first plan found sets the trial flags and a subtitle that shows its price less discount in the
 * primary colour. If no grade yields a plan, the view model is left unchanged.
 */
package app.plan.cart

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.mimevel.app.R
import app.plan.repository.LearningRepository
import grade.GradeEntity
import app.data.MultiRoleHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.prefs.AppPrefs
import app.plan.remote.GetPlansByTypeQuery
import app.database.migration.ResourceProvider
import app.callbacks.JsonUtils
import app.callbacks.colorSpan
import app.callbacks.toSpannable
import com.mimevel.core.utility.internalization.NumberFormatUtility

internal suspend fun LoadGradesSuspendLambda(viewModel: PlanViewModel) {
    val gradeDao = (viewModel.onboardingInteractor.repository as LearningRepository).gradeDao as MultiRoleHandler
    val query = RoomSQLiteQuery.acquire("SELECT * FROM grade order by position", 0)
    val db = gradeDao.database as RoomDatabase
    // This check throws inside a suspending transaction, because the query below blocks the
    // current thread.
    db.assertNotSuspendingTransaction()
    val cursor = db.query(query, null)
    val gradeList = try {
        val idIndex = getColumnIndexOrThrow(cursor, "id")
        val nameIndex = getColumnIndexOrThrow(cursor, "name")
        val boardIdIndex = getColumnIndexOrThrow(cursor, "boardId")
        val positionIndex = getColumnIndexOrThrow(cursor, "position")
        // The list is presized from the row count. The finally block closes the cursor and
        // releases the query even when a column lookup throws.
        val list = ArrayList<GradeEntity>(cursor.count)
        while (cursor.moveToNext()) {
            val grade = GradeEntity()
            grade.id = cursor.getString(idIndex)
            grade.name = cursor.getString(nameIndex)
            grade.boardId = cursor.getString(boardIdIndex)
            grade.position = cursor.getInt(positionIndex)
            list.add(grade)
        }
        list
    } finally {
        cursor.close()
        query.release()
    }

    // The first grade that has a plan decides the offer text
    for (grade in gradeList) {
        // Only ids that give a value above -1 are looked up; any other grade is skipped.
        val gradeId = JsonUtils.parseIdOrNegative(grade.id)
        if (gradeId > -1) {
            val plan = withContext(Dispatchers.IO) {
                GetPlansByTypeQuery(viewModel.planInteractor, grade.id, gradeId.toString())(this)
            }
            if (plan != null) {
                // For example, price 500 with discountAmount 100 gives the formatted 400.
                val amount = NumberFormatUtility.formatAmount(plan.price - plan.discountAmount)
                viewModel.trialShown.set(true)
                viewModel.sourceFlag.set(false)
                val stringTemplate = viewModel.resources.getFormattedString(R.string.limited_time_offer, amount)
                // The formatted amount inside the template text is coloured colorPrimary.
                val amountSpan = stringTemplate.toSpannable().colorSpan(
                    amount,
                    ResourceProvider.getColor(viewModel.resources.context, R.color.colorPrimary)
                )
                viewModel.subtitleText.set(amountSpan)
                // Returning here means grades after the first match are never queried.
                return
            }
        }
    }
}
