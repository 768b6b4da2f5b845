package app.activity.callback

import com.mimevel.core.utility.AdConfigData
import com.mimevel.core.utility.KbFirebaseRemoteConfig

/** The current ad settings of the remote config, as the activity's ad callbacks read them. */
internal val KbFirebaseRemoteConfig.adConfigData: AdConfigData
    get() = getAdConfigData()
