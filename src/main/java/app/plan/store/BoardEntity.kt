package app.plan.store

import grade.GradeEntity

/**
 * A row of the local `board` table (primary key id).
 */
class BoardEntity() {
    var id: String = ""
    var name: String = ""
    var position: Int = 0

    /** The board's grades; not a column, filled when boards are loaded or fetched. */
    var grades: List<GradeEntity>? = null

    constructor(id: String, name: String, position: Int) : this() {
        this.id = id
        this.name = name
        this.position = position
    }

    /** Sort key of the board lists: the board's position. */
    val order: Int
        get() = position
}
