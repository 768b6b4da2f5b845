package app.plan2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.plan.remote.GetPlansByTypeQuery
import app.prefs.AppPrefs

/**
 * Loads the saved class's plan of the user's plan type and updates the days left until its validTill.
 */
class CacheDateCoroutine (private val viewModel: PlanViewModel,
                          private val planType: Int) {

    suspend fun run() {
        val planInteractor = viewModel.planInteractor
        val classId = AppPrefs.getClassId()
        val type = planType.toString()
        // The plan is read on the IO dispatcher; the view model fields are then set back on the
        // caller's context.
        val model = withContext(Dispatchers.IO) {
            GetPlansByTypeQuery(planInteractor, classId, type)(this)
        }
        model?.let { m ->
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            // The pattern treats Z as literal text, so UTC must be set explicitly.
            format.timeZone = TimeZone.getTimeZone("Etc/UTC")
            val startDate = format.parse(m.validTill)!!.time
            // toDays truncates toward zero: a date 36 hours ahead gives 1, one 12 hours past gives
            // 0.
            val daysLeft = TimeUnit.MILLISECONDS
                .toDays(startDate - System.currentTimeMillis())
            // raise the maximum when the days left exceed it
            if (daysLeft > viewModel.maxDays.value) viewModel.maxDays.set(daysLeft.toInt())
            viewModel.daysLeft.set(daysLeft.toInt())
        }
    }
}
