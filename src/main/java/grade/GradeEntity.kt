package grade

/**
 * A row of the local `grade` table (primary key id); boardId names the board it belongs to.
 */
class GradeEntity() {
    var id: String = ""
    var name: String = ""
    var boardId: String = ""
    var position: Int = 0

    constructor(position: Int, id: String, name: String, boardId: String) : this() {
        this.position = position
        this.id = id
        this.name = name
        this.boardId = boardId
    }

    /** Sort key of the grade lists: the grade's position in its board. */
    val order: Int
        get() = position
}
