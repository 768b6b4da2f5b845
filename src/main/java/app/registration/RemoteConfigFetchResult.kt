package app.registration

import com.google.android.gms.tasks.Task
import com.mimevel.core.utility.KbFirebaseRemoteConfig

/**
 * The end of a remote-config fetch-and-activate (CallbackAdapter, kinds other than 1), handled as
 * KbFirebaseRemoteConfig.forceFetchConfig's own listener does: a successful task is read (the new
 * values are active from then on); a failed one changes nothing, so the defaults or the values
 * activated before stay.
 */
internal fun KbFirebaseRemoteConfig.handleFetchResult(task: Task<*>) {
    if (task.isSuccessful) {
        task.result
    }
}
