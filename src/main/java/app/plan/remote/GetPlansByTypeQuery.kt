/*
 * Reads one plan row from the local Room database by type and class id, copying cursor columns by
 * hand into a PlanEntity. The database is reached through a chain of casts: the wrapper's b to
 * LearningRepository, its primary to AppRepositoryFactory, and the factory's dao to
 * ProfileRepository. A wrong type at any step throws ClassCastException. The query blocks the
 * calling coroutine's thread, since no dispatcher switch is made.
 */
package app.plan.remote

import androidx.room.util.getColumnIndexOrThrow
import app.interactor.InteractorWrapper
import kotlinx.coroutines.CoroutineScope
import app.plan.entity.PlanEntity
import app.plan.entity.ProfileRepository
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

class GetPlansByTypeQuery(val holder: InteractorWrapper, val req: String, val id: String) {

    suspend operator fun invoke(scope: CoroutineScope): PlanEntity? {
        val _connection = (holder.b as LearningRepository).primary as AppRepositoryFactory
        val __db = _connection.dao as ProfileRepository
        // The statement comes from Room's pool sized for two arguments and must be released in the
        // finally block.
        val _statement = RoomSQLiteQuery.acquire("""SELECT * FROM plans WHERE type = ? AND classId = ?""", 2)
        var _argIndex = 1
        // Placeholder 1 is the type column and placeholder 2 is classId, so id is matched against
        // type and req against classId.
        _statement.bindString(_argIndex, id)
        _argIndex = 2
        _statement.bindString(_argIndex, req)
        val _database = __db.database as RoomDatabase
        // Room throws here if a suspending transaction is active, since this blocking query would
        // not take part in it.
        _database.assertNotSuspendingTransaction()
        val _cursor = _database.query(_statement, null)
        try {
            // Each lookup throws IllegalArgumentException if the plans result has no column of
            // that name.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfValidTill = getColumnIndexOrThrow(_cursor, "validTill")
            val _cursorIndexOfName = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfPosition = getColumnIndexOrThrow(_cursor, "position")
            val _cursorIndexOfPrice = getColumnIndexOrThrow(_cursor, "price")
            val _cursorIndexOfDiscountAmount =
                getColumnIndexOrThrow(_cursor, "discountAmount")
            val _cursorIndexOfSkusString =
                getColumnIndexOrThrow(_cursor, "skusString")
            val _cursorIndexOfClassId = getColumnIndexOrThrow(_cursor, "classId")
            val _cursorIndexOfIsDeleted = getColumnIndexOrThrow(_cursor, "isDeleted")
            val _result: PlanEntity?
            if (_cursor.moveToFirst()) {
                _result = PlanEntity()
                _result.id = _cursor.getString(_cursorIndexOfId)
                _result.type = _cursor.getString(_cursorIndexOfType)
                _result.validTill = _cursor.getString(_cursorIndexOfValidTill)
                _result.name = _cursor.getString(_cursorIndexOfName)
                _result.position = _cursor.getInt(_cursorIndexOfPosition)
                _result.price = _cursor.getDouble(_cursorIndexOfPrice)
                _result.discountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount)
                _result.skusString = _cursor.getString(_cursorIndexOfSkusString)
                _result.classId = _cursor.getString(_cursorIndexOfClassId)
                // The flag is stored as an integer: 0 becomes false, and any other value, such as
                // 1, becomes true.
                _result.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0
            } else {
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed and the statement returned to the pool even when a column
            // lookup or read throws.
            _cursor.close()
            _statement.release()
        }
    }
}
