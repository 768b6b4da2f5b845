/*
 * Sets up the plan screen. The saved plan type picks the title and the maximum day count, and a
 * placeholder days-left value is shown. CacheDateCoroutine is then launched in viewModelScope to
 * load the class's plan, replace daysLeft and raise maxDays if needed.
 */
package app.plan2

import android.os.Bundle
import app.interactor.InteractorWrapper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.observable.ObservableInt
import app.observable.ObservableString
import app.prefs.AppPrefs
import presentation.ResourceViewModel
import app.database.migration.ResourceProvider

class PlanViewModel(
    resourceProvider: ResourceProvider,
    val planInteractor: InteractorWrapper) : ResourceViewModel(resourceProvider) {

    val titleLiveData = ObservableString()
    @JvmField
    val daysLeft = ObservableInt(0)
    @JvmField
    val maxDays = ObservableInt(0)

    override fun restoreState(state: Bundle?) {
        val planType = AppPrefs.getPlanType()
        // Types 1 and 0 both cap at 365 days but use different titles; any other type takes its
        // maximum from the saved plan days.
        when(planType) {
            1 -> {
                maxDays.set(365)
                titleLiveData.set(resourceProvider
                    .getString(2131951828))
            }
            0 -> {
                maxDays.set(365)
                titleLiveData.set(resourceProvider
                    .getString(2131952129))
            }
            else -> {
                maxDays.set(AppPrefs.getPlanDays())
                titleLiveData.set(resourceProvider
                    .getString(2131951818))
            }
        }
        // This value stays on screen if the coroutine finds no plan, because it only writes
        // daysLeft when a plan is loaded.
        daysLeft.set(2)

        val coroutine = CacheDateCoroutine(this, planType)
        viewModelScope.launch {
            coroutine.run()
        }

    }
}
