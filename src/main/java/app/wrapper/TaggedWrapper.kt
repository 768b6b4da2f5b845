/*
 * Looks up a grade id and returns its board name and grade name by running two Room queries
 * directly. The first query reads the grade row, and the second reads the board row named by that
 * grade's boardId. The object holds an untyped value and an integer kind. loadGradeWithBoard casts
 * value to the repository, so the instance must be built with a repository as its value.
 */
package app.wrapper

import android.database.Cursor
import app.plan.store.BoardEntity
import app.plan.store.AppRepositoryFactory as BoardDao
import grade.GradeEntity
import app.data.MultiRoleHandler as GradeDao
import app.plan.repository.LearningRepository as GradeRepository
import app.data.remote.ApiInterceptor
import org.json.JSONObject
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.RoomDatabase

class TaggedWrapper : ApiInterceptor {

    val kind: Int
    var value: Any? = null

    /**
     * Returns Pair(board name, grade name). Both rows must exist, because a missing grade or board
     * row makes the later !! throw.
     */
    fun loadGradeWithBoard(gradeId: String): Pair<String, String> {
        val repository = value as GradeRepository
        val gradeDao = repository.gradeDao as GradeDao
        // The statement comes from Room's pool with one bind slot. The finally block releases it
        // and closes the cursor, even if a column lookup throws.
        val gradeQuery = RoomSQLiteQuery.acquire("SELECT * FROM grade WHERE id = ?", 1)
        gradeQuery.bindString(1, gradeId)
        val gradeDatabase = gradeDao.database as RoomDatabase
        // Throws if this thread is inside a suspending transaction on this database.
        gradeDatabase.assertNotSuspendingTransaction()
        var board: BoardEntity? = null
        val gradeCursor: Cursor = gradeDatabase.query(gradeQuery, null)
        var grade: GradeEntity? = null
        try {
            val idIndex = getColumnIndexOrThrow(gradeCursor, "id")
            val nameIndex = getColumnIndexOrThrow(gradeCursor, "name")
            val boardIdIndex = getColumnIndexOrThrow(gradeCursor, "boardId")
            val positionIndex = getColumnIndexOrThrow(gradeCursor, "position")
            // Only the first matching row is read, and without a match grade stays null.
            if (gradeCursor.moveToFirst()) {
                val row = GradeEntity()
                row.id = gradeCursor.getString(idIndex)
                row.name = gradeCursor.getString(nameIndex)
                row.boardId = gradeCursor.getString(boardIdIndex)
                row.position = gradeCursor.getInt(positionIndex)
                grade = row
            } else {
                grade = null
            }
        } finally {
            gradeCursor.close()
            gradeQuery.release()
        }
        val boardId = grade!!.boardId
        val boardDao = repository.boardDao as BoardDao
        // Uses the grade's boardId, so this lookup depends on the first query succeeding.
        val boardQuery = RoomSQLiteQuery.acquire("SELECT * FROM board where id =?", 1)
        boardQuery.bindString(1, boardId)
        val boardDatabase = boardDao.database as RoomDatabase
        boardDatabase.assertNotSuspendingTransaction()
        val boardCursor: Cursor = boardDatabase.query(boardQuery, null)
        try {
            val idIndex = getColumnIndexOrThrow(boardCursor, "id")
            val nameIndex = getColumnIndexOrThrow(boardCursor, "name")
            val positionIndex = getColumnIndexOrThrow(boardCursor, "position")
            if (boardCursor.moveToFirst()) {
                val row = BoardEntity()
                row.id = boardCursor.getString(idIndex)
                row.name = boardCursor.getString(nameIndex)
                row.position = boardCursor.getInt(positionIndex)
                board = row
            }
        } finally {
            boardCursor.close()
            boardQuery.release()
        }
        val boardName = board!!.name
        return Pair(boardName, grade.name)
    }

    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }

    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        // Only kind 20 gives value a new empty JSONObject, and any other kind leaves value null.
        when (kind) {
            20 -> {
                value = JSONObject()
            }
        }
    }
}
