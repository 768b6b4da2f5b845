package app.plan2

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import plans.PlanRepository
import app.prefs.AppPrefs

/**
 * Loads the user's plan and updates the days left until the plan's date.
 */
class CacheDateCoroutine (private val viewModel: PlanViewModel,
                          private val planType: Int) {

    suspend fun run() {
        val planInteractor = viewModel.planInteractor
        val userId = AppPrefs.getUserId()
        val type = planType.toString()
        // The plan is read on the IO dispatcher; the view model fields are then set back on the
        // caller's context.
        val model = withContext(Dispatchers.IO) {
            (planInteractor.b as PlanRepository).getPlan(userId, type)
        }
        model?.let { m ->
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            // The pattern treats Z as literal text, so UTC must be set explicitly.
            format.timeZone = TimeZone.getTimeZone("Etc/UTC")
            val startDate = format.parse(m.date)!!.time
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
