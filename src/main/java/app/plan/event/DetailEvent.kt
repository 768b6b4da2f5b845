package app.plan.event

/**
 * The plan of type [selectedPlan] was chosen in the feature comparison sheet.
 */
data class DetailEvent(val selectedPlan: Int) : PlanEvent(false, "")
