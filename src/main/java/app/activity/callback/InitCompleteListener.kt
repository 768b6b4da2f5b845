package app.activity.callback

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Fills the ads SDK's completion listener slot; the status is not read.
 */
class InitCompleteListener : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        // Nothing to do once the ads SDK has initialized.
    }
}
