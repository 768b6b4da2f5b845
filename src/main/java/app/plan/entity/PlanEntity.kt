package app.plan.entity

/**
 * A row of the local `plans` table (primary key id + classId).
 */
class PlanEntity {
    var id: String = ""
    var type: String = ""
    var validTill: String = ""
    var name: String = ""
    var position: Int = 0
    var price: Double = 0.0
    var discountAmount: Double = 0.0
    var skusString: String = ""
    var classId: String = ""
    var isDeleted: Boolean = false
}
