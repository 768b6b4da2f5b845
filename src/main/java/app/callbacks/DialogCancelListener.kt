/*
 * Handles a dialog being cancelled, with caseId choosing the target's role. Case 0 invokes the
 * target as an optional LogMessage callback. Any other case treats the target as a bottom sheet
 * whose view model is a PlanViewModel. It posts a FragmentResultEvent with code 109 and -1 only
 * when that model did not come from a feature flag.
 */
package app.callbacks

import android.content.DialogInterface
import app.base.ui.BaseBottomSheetFragment
import app.common.LogMessage
import app.plan.viewmodel.PlanViewModel
import app.prefs.AppPrefs
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent

class DialogCancelListener(private val target: Any?, private val caseId: Int) : DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        when (this.caseId) {
            0 -> {
                (this.target as LogMessage?)?.invoke()
            }
            else -> {
                // These casts throw if a non-zero caseId is paired with a different target type.
                val fragment = this.target as BaseBottomSheetFragment<*, *, *>
                if (!(fragment.viewModel as PlanViewModel).fromFeatureFlag) {
                    // Notify listeners only when the selected session differs from the stored one
                    if ((fragment.viewModel as PlanViewModel).sessionId != AppPrefs.getSessionId()) {
                        FragmentResultBus.postEvent(FragmentResultEvent(109, -1, null))
                    }
                }
            }
        }
    }
}
