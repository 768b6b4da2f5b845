/*
 * Reads the stored plan name and passes it synchronously to planInteractor.p under "a" and under
 * "b"; DeepLinkLoader runs this on the IO dispatcher.
 */
package app.plan

import app.interactor.p
import app.prefs.AppPrefs

class PlanLabelUpdater(private val viewModel: HomeViewModel) {

    fun update() {
        val testASeriesName = AppPrefs.getPlanName()
        viewModel.planInteractor.p("a", testASeriesName, true)

        val testBSeriesName = AppPrefs.getPlanName()
        viewModel.planInteractor.p("b", testBSeriesName, true)
    }
}
