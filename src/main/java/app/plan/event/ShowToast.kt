/*
 * Plan event carrying one message string to show as a toast.
 */
package app.plan.event

data class ShowToast(val message: String) : PlanEvent(false, "")
