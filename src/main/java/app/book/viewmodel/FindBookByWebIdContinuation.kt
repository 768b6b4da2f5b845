/*
 * Runs a hand-written Room query for the book row whose webId matches, copies its columns onto a
 * new BookEntity, and returns null when no row matches.
 */
package app.book.viewmodel

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.bookmark.menu.BookMarkActionHandler as BookDao
import app.bookmark.menu.BookEntity
import app.bookmark.dao.BookMarkDao
import app.cache.RepositoryHub as LocalBookStore

internal suspend fun StudyViewModel.findBookByWebId(webId: String): BookEntity? {
  // Reaches the Room DAO through three casts; an unexpected implementation at any step throws
  // ClassCastException.
  val dao: BookDao = ((studyInteractor.primary as BookMarkDao).local as LocalBookStore).dao as BookDao
  val sql: String = "SELECT * FROM book WHERE webId = ?"
  // Acquires a pooled statement with one bind slot. The finally block releases it and closes the
  // cursor even when a column lookup throws.
  val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql, 1)
  _statement.bindString(1, webId)
  val database: RoomDatabase = dao.database as RoomDatabase
  // Fails when called inside a suspending Room transaction, because this query blocks the calling
  // thread; resolveBook calls it on Dispatchers.IO.
  database.assertNotSuspendingTransaction()
  var _result: BookEntity? = null
  val _cursor: Cursor = database.query(_statement, null)
  try {
    // All column indexes are resolved up front, so a missing column throws
    // IllegalArgumentException even when no row matches.
    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfShortName: Int = getColumnIndexOrThrow(_cursor, "shortName")
    val _cursorIndexOfPosition: Int = getColumnIndexOrThrow(_cursor, "position")
    val _cursorIndexOfClassId: Int = getColumnIndexOrThrow(_cursor, "classId")
    val _cursorIndexOfSubjectId: Int = getColumnIndexOrThrow(_cursor, "subjectId")
    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
    val _cursorIndexOfUpdatedOn: Int = getColumnIndexOrThrow(_cursor, "updatedOn")
    val _cursorIndexOfWebId: Int = getColumnIndexOrThrow(_cursor, "webId")
    val _cursorIndexOfIsDeleted: Int = getColumnIndexOrThrow(_cursor, "isDeleted")
    // Only the first row is read; any further rows with the same webId are ignored.
    if (_cursor.moveToFirst()) {
      val _tmp: BookEntity = BookEntity()
      _tmp.id = _cursor.getString(_cursorIndexOfId)
      _tmp.name = _cursor.getString(_cursorIndexOfName)
      _tmp.shortName = _cursor.getString(_cursorIndexOfShortName)
      _tmp.position = _cursor.getInt(_cursorIndexOfPosition)
      _tmp.classId = _cursor.getString(_cursorIndexOfClassId)
      _tmp.subjectId = _cursor.getString(_cursorIndexOfSubjectId)
      _tmp.type = _cursor.getString(_cursorIndexOfType)
      _tmp.updatedOn = _cursor.getString(_cursorIndexOfUpdatedOn)
      _tmp.webId = _cursor.getString(_cursorIndexOfWebId)
      val _tmp_1: Int = _cursor.getInt(_cursorIndexOfIsDeleted)
      // The flag is stored as an integer, so 0 maps to false and any non-zero value, such as 1,
      // maps to true.
      _tmp.isDeleted = _tmp_1 != 0
      _result = _tmp
    }
  } finally {
    _cursor.close()
    _statement.release()
  }
  return _result
}
