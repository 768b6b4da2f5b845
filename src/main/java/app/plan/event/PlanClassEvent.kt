package app.plan.event

import grade.GradeEntity

/**
 * A class row was tapped while the rows serve a plan screen (ItemBinding posts it instead of
 * ClassItemClick when the row's event stream holds a PlanEvent); carries the tapped class.
 */
class PlanClassEvent(val grade: GradeEntity) : PlanEvent(true, "PlanClassEvent")
