package app.practicetest.view

/**
 * Parent of ViewResultConfirmationDialog (the question list, the running test): told whether the
 * user chose to see the result (true) or to go back to the first unattempted question (false).
 */
interface ViewResultConfirmationListener {
    fun notifyResult(isConfirmed: Boolean)
}
