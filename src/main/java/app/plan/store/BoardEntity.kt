package app.plan.store

/**
 * A row of the local `board` table (primary key id).
 */
class BoardEntity() {
    var id: String = ""
    var name: String = ""
    var position: Int = 0

    constructor(id: String, name: String, position: Int) : this() {
        this.id = id
        this.name = name
        this.position = position
    }
}
