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

    /** The plan's discount (the checkout's name for [discountAmount]). */
    val discount: Double
        get() = discountAmount

    /** The plan type ("0" subscription, "1" trial) under the plan screens' name. */
    val planType: String
        get() = type

    /** The plan's code: its name, the key of its validity among the stored plans. */
    val planCode: String
        get() = name
}
