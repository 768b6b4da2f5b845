package logoutviewmodel

import android.os.Bundle
import app.callbacks.AuthSignOutConsumer
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.practicetest.cache.PracticeScoreDaoHolder
import app.prefs.AppPrefs
import com.amplifyframework.core.Amplify
import com.mimevel.app.application.MimeVelApplication
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logoutevent.LogoutSuccessEvent
import presentation.BaseViewModel
import startup.AppStartupHelper

/**
 * The log-out dialog (layout fragment_dialog_logout): cancel posts logoutevent.DismissEvent (the
 * binding's click); log out (confirmation.ConfirmationAction) ends the
 * Cognito session, empties the local tables and forgets the signed-in user in the preferences,
 * then posts LogoutSuccessEvent. [useCases] holds the profile, bookmark, user and clear-data use
 * cases the dialog wires (first..fourth).
 */
class LogoutViewModel(
    resourceProvider: ResourceProvider,
    val useCases: PracticeScoreDaoHolder,
) : BaseViewModel(resourceProvider) {

    /** The dialog's events; the screen handles them (onUiEvent). */
    @JvmField
    val events: ActionEvent = stateLiveData

    override fun restoreState(savedState: Bundle?) {}

    suspend fun logout() {
        suspendCoroutine<Unit> { cont ->
            Amplify.Auth.signOut { result ->
                AuthSignOutConsumer().accept(result)
                cont.resume(Unit)
            }
        }
        withContext(Dispatchers.IO) {
            AppStartupHelper.getDatabase(MimeVelApplication.appContext).clearAllTables()
        }
        AppPrefs.putBoolean("isLoggedIn", false)
        AppPrefs.putString("userIdentityId", "")
        AppPrefs.putString("userName", "")
        AppPrefs.putString("phone", "")
        AppPrefs.putString("email", "")
        AppPrefs.setPlanId(AppPrefs.NO_PLAN)
        stateLiveData.postValue(LogoutSuccessEvent)
    }
}
