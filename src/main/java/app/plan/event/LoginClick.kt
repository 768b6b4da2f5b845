/*
 * Plan event for a login tap, tagged with a source string.
 */
package app.plan.event

data class LoginClick(val source: String) : PlanEvent(false, "")
