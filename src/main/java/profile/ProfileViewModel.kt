/*
 * Holds observable strings and a visibility number for the UI, filled from the login state in
 * AppPrefs. restoreState first sets the texts synchronously through refreshUi, then launches
 * ProfileNameLoadLambda in viewModelScope to fill nameUpdate from the fetched grade and board.
 * refreshUi also checks the IS_UPDATE_PROFILE_PENDING preference and, when it is set, passes a
 * ViewModelTask to JsonUtils.execute; ProfileNameUpdateLambda clears that flag after a successful
 * fetch and calls refreshUi again. The lambda classes reach the repositories through
 * moreInteractor.
 */
package profile

import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import com.mimevel.app.application.MimeVelApplication
import kotlinx.coroutines.launch
import interactor.MoreInteractorHolder
import app.observable.ObservableInt as ObservableNumber
import app.observable.ObservableString
import presentation.InteractorViewModel
import app.prefs.AppPrefs
import app.kotlin.collections.ObserverLambda as ViewModelTask

class ProfileViewModel : InteractorViewModel {
    val moreInteractor: MoreInteractorHolder

    val titleText: ObservableString get() = _titleText

    private val _titleText = ObservableString()

    val displayName: ObservableString get() = _displayName

    private val _displayName = ObservableString()

    val nameUpdate: ObservableString get() = _nameUpdate

    private val _nameUpdate = ObservableString()

    val subtitleText: ObservableString get() = _subtitleText

    private val _subtitleText = ObservableString()

    val visibility: ObservableNumber get() = _visibility

    /**
     * Starts at 8, the same value refreshUi sets when logged out; a logged-in state sets 0.
     */
    private val _visibility = ObservableNumber(8)

    override fun restoreState(bundle: Bundle?) {
        refreshUi()
        // The synchronous refreshUi runs first, so the texts are set before the slower label load
        // finishes.
        viewModelScope.launch {
            ProfileNameLoadLambda(
                state = this@ProfileViewModel,
            )()
        }
    }

    constructor(
        resourceProvider: ResourceProvider,
        moreInteractor: MoreInteractorHolder,
    ) : super(resourceProvider, moreInteractor) {
        this.moreInteractor = moreInteractor
    }

    fun refreshUi() {
        if (AppPrefs.isLoggedIn()) {
            val nameField = titleText
            // An empty stored name falls back to the user ID, for example after
            // ProfileNameUpdateLambda stored "" for a null name.
            if (AppPrefs.userName().isNotEmpty()) {
                nameField.set(AppPrefs.userName())
            } else {
                nameField.set(AppPrefs.userId())
            }
            subtitleText.set(resourceProvider.getString(2131951983))
            visibility.set(0)
        } else {
            val observableString = titleText
            observableString.set(resourceProvider.getString(2131951839))
            subtitleText.set(resourceProvider.getString(2131951865))
            visibility.set(8)
        }
        // Create the shared preferences holder on first use
        if (AppPrefs.shared == null) {
            val appContext = MimeVelApplication.appContext!!
            val repository = AppPrefs()
            val sharedPreferences = appContext.getSharedPreferences("MimeVelPref", 0)
            repository.source = sharedPreferences
            repository.editor = sharedPreferences!!.edit()
            AppPrefs.shared = repository
        }
        val store = AppPrefs.shared!!
        val preferences = store.source as SharedPreferences?
        if (preferences!!.getBoolean("IS_UPDATE_PROFILE_PENDING", false)) {
            JsonUtils.execute(false, ViewModelTask(this, 4))
        }
    }

    /**
     * Loads the class label again (after a login or a profile change); suspends until it is set.
     */
    suspend fun loadProfileName() {
        ProfileNameLoadLambda(state = this)()
    }

    /**
     * Shows the session state again after a plan was bought.
     */
    fun reload() {
        refreshUi()
    }
}
