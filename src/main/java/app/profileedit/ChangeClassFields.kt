package app.profileedit

import app.plan.store.BoardEntity
import app.prefs.AppPrefs
import grade.GradeEntity

// The change-class sheet's names for the board and class rows (a board's code is its id; a
// class's tag is its id and its message the name shown), and the saved choice, which the sheet
// keeps in untyped observables, stored as text.

val BoardEntity.code: String
    get() = id

val GradeEntity.tag: String
    get() = id

val GradeEntity.message: String
    get() = name

internal fun AppPrefs.Companion.saveBoard(board: Any) = saveBoard(board.toString())

internal fun AppPrefs.Companion.saveGrade(grade: Any) = saveGrade(grade.toString())
