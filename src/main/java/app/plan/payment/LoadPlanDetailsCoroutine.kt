/*
 * Reads one plan row, matched by id and the saved class id, straight from the Room database and
 * stores it as the view model's priceSummary. It then fills the price, discount and validity texts
 * from that row. The query runs on IO, and the cursor and query are released in finally even when
 * a column lookup throws. If no row matches, priceSummary becomes null and the screen is closed.
 */
package app.plan.payment

import app.callbacks.formatDate
import app.callbacks.parseIntSafe
import app.callbacks.strikeThrough
import app.callbacks.toSpannable
import app.plan.entity.ProfileRepository as PlanDao
import app.plan.entity.PlanEntity
import app.plan.event.CloseScreen
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import com.mimevel.app.R
import com.mimevel.core.utility.internalization.NumberFormatUtility
import app.prefs.AppPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadPlanDetailsCoroutine(
    private val viewModel: PaymentViewModel,
    private val planId: String
) {
    suspend operator fun invoke() {
        val store = (viewModel.planInteractor.b as LearningRepository).localStore as AppRepositoryFactory
        val classId = AppPrefs.getClassId()
        val planDao = store.dao as PlanDao
        // RoomSQLiteQuery.acquire takes the argument count, 2 here, and its placeholders are bound
        // from index 1.
        val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM plans WHERE id = ? AND classId = ?", 2)
        query.bindString(1, planId)
        query.bindString(2, classId)
        val database = planDao.database as androidx.room.RoomDatabase
        // Room throws here if this runs inside a suspending transaction, since the query below is
        // a blocking call.
        database.assertNotSuspendingTransaction()
        val cursor = withContext(Dispatchers.IO) { database.query(query, null) }
        viewModel.priceSummary = try {
            // Each column index is looked up by name and throws if the column is absent, before
            // any row is read.
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val validTillIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "validTill")
            val nameIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "name")
            val positionIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "position")
            val priceIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "price")
            val discountAmountIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "discountAmount")
            val skusStringIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "skusString")
            val classIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "classId")
            val isDeletedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "isDeleted")
            // Only the first row is read. isDeleted is stored as an integer, and any non-zero
            // value means true.
            if (cursor.moveToFirst()) {
                val entity = PlanEntity()
                entity.id = cursor.getString(idIndex)
                entity.type = cursor.getString(typeIndex)
                entity.validTill = cursor.getString(validTillIndex)
                entity.name = cursor.getString(nameIndex)
                entity.position = cursor.getInt(positionIndex)
                entity.price = cursor.getDouble(priceIndex)
                entity.discountAmount = cursor.getDouble(discountAmountIndex)
                entity.skusString = cursor.getString(skusStringIndex)
                entity.classId = cursor.getString(classIdIndex)
                entity.isDeleted = cursor.getInt(isDeletedIndex) != 0
                entity
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }

        val summary = viewModel.priceSummary
        if (summary != null) {
            // Types 0 and 1 choose the subtitle, title and discount visibility. Any other value
            // leaves them as they were.
            val currentState = summary.type.parseIntSafe()
            if (currentState == 0) {
                viewModel.planSubtitle.set(viewModel.resourceProvider.getRawString(2131689478))
                viewModel.planTitle.set(viewModel.resourceProvider.getString(R.string.upgrade_to_prime))
                viewModel.isDiscountVisible.set(false)
            } else if (currentState == 1) {
                viewModel.planSubtitle.set(viewModel.resourceProvider.getRawString(2131689472))
                viewModel.planTitle.set(viewModel.resourceProvider.getString(R.string.plan_summary))
                viewModel.isDiscountVisible.set(true)
            }

            val formatted = NumberFormatUtility.formatAmount(summary.price)
            // The full price is shown struck through, and price minus discountAmount becomes the
            // discounted text. For example, 1000 and 250 give 1000 struck through and 750.
            viewModel.priceText.set(formatted.toSpannable().strikeThrough(formatted))
            val finalAmount = NumberFormatUtility.formatAmount(summary.price - summary.discountAmount)
            viewModel.discountText.set(finalAmount)

            // For example, 250 off 1000 gives 25.0, shown as "(25%" followed by the lbl_off
            // string. A zero price with zero discount yields NaN, which Math.round turns into 0.
            val percentage = (summary.discountAmount / summary.price) * 100
            val discountLabel = "(${Math.round(percentage)}% ${viewModel.resourceProvider.getString(R.string.lbl_off)})"
            viewModel.discountLabel.set(discountLabel)
            viewModel.validTillText.set(
                viewModel.resourceProvider.getString(
                    R.string.comparison_plan_valid_till,
                    summary.validTill.formatDate()
                )
            )
            viewModel.updateDiscountLabels()
        } else {
            viewModel.eventLiveData.setValue(CloseScreen)
        }
    }
}
