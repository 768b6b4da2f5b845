package app.onboarding2

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.LiveData
import app.event.BoardItemClick
import app.lifecycle.ActionEvent
import app.plan.store.BoardEntity
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import com.mimevel.app.R
import app.error.ErrorType
import kotlinx.coroutines.launch
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import presentation.InteractorViewModel
import state.LoadingEvent
import state.ResetEvent

/**
 * Reads keybook and module from a deep link and posts them. Each post goes through
 * retryOnboardingCoroutine, so there are at most three posts.
 */
class OnboardingViewModel(
    resourceProvider: ResourceProvider,
    val onboardingInteractor: AppRepositoryFactory
) : InteractorViewModel(resourceProvider, onboardingInteractor) {

    val eventChannel = ErrorStateHolder(resourceProvider, stateLiveData)
    val loadingLiveData = MutableLiveData<Boolean>()

    // Control de reintentos y cancelación
    var retryCount: Int = 0
    var isStopped: Boolean = false

    // Almacenar el deep link
    var deepLink: String = ""

    // Observables
    val keybook = ObservableString("a")
    val module = ObservableString("a-10")
    @JvmField
    val loadingFlag = ObservableBoolean(true)
    @JvmField
    val messageState = ObservableString(resourceProvider.getString(R.string.please_wait_alt))
    @JvmField
    val progressVisibility = ObservableInt(View.GONE)
    /** The board and class picked on the onboarding grids (the item rows highlight the matching one). */
    val boardName = ObservableString()
    val gradeName = ObservableString()

    /** The boards of learning/onboard with their classes, once the repository's board results
     * arrive (SelectionObserver kind 1); the screen fills its two grids from them. */
    val fetchResult = MutableLiveData<Any?>()

    /** Set once the choice is saved after a successful onboarding post. */
    var isCompleted = false

    /** The chosen board id and class id ("a" and "a-10" until one is picked): the values saved at the end. */
    val selectedBoard: ObservableString get() = keybook
    val selectedClass: ObservableString get() = module

    /** The screen's state events under the name the selection observer uses. */
    val event: ActionEvent get() = stateLiveData

    private fun launchOnboardingFlag() {
        viewModelScope.launch {
            launchOnboardingFlagCoroutine(this@OnboardingViewModel)
        }
    }

    init {
        launchOnboardingFlag()

        // Configurar listeners
        val repository = onboardingInteractor.repository as LearningRepository
        // Removing each source before adding it keeps a single observer on each repository source.
        eventLiveData.removeSource(repository.onboardingSuccess)
        eventLiveData.addSource(repository.onboardingSuccess) {
            setLoading(false)
            stateLiveData.value = ResetEvent
            // The post went through: save the choice and move on (SelectionObserver kind 2).
            SelectionObserver(this, 2)(true)
        }

        eventLiveData.removeSource(repository.onboardingError)
        // An onboarding error triggers another post. Retries stop once retryCount reaches 3 or
        // isStopped is set.
        eventLiveData.addSource(repository.onboardingError) {
            OnboardingRunnable(this, 1).run()
        }

        // The boards and their classes, as the repository's board results arrive.
        @Suppress("UNCHECKED_CAST")
        val boards = repository.secondary as LiveData<Any?>
        val boardObserver = SelectionObserver(this, 1)
        eventLiveData.removeSource(boards)
        eventLiveData.addSource(boards) { boardObserver(it) }
    }

    override fun restoreState(state: Bundle?) {
        stateLiveData.value = ResetEvent
        // A missing bundle and a missing key both give "", which skips all deep-link handling.
        val deepLink = state?.getString("BUNDLE_DEEP_LINK", "") ?: ""

        this.deepLink = deepLink

        if (deepLink.isNotEmpty()) {
            val deepLinkUri = Uri.parse(deepLink)
            val keybook = deepLinkUri.getQueryParameter("keybook") ?: ""
            val module = deepLinkUri.getQueryParameter("module") ?: ""

            // keybook wins over module. The value is split as "<keybook>-<number>": "a-10" gives
            // keybook "a" and module "a-10", and parts after the second are dropped.
            val keybookSplit = if (keybook.isNotEmpty()) {
                keybook.split("-")
            } else if (module.isNotEmpty()) {
                module.split("-")
            } else {
                emptyList()
            }

            if (keybookSplit.size >= 2) {
                this.keybook.set(keybookSplit[0])
                this.module.set("${keybookSplit[0]}-${keybookSplit[1]}")
                validateAndProceed()
            } else if (deepLinkUri.pathSegments.size > 1) {
                when {
                    JsonUtils.isNetworkAvailable() -> {
                        JsonUtils.runCallback { validateAndProceed() }
                    }
                    else -> {
                        eventChannel.showError(ErrorType.NETWORK_ERROR)
                        stateLiveData.postValue(LoadingEvent)
                    }
                }
            }
        }
    }

    fun validateAndProceed() {
        when {
            // restoreState never assigns null, so these branches fire only if a value was cleared
            // elsewhere.
            this.keybook.value == null -> {
                JsonUtils.showToast(resourceProvider.getString(R.string.keybook_cannot_be_empty))
            }
            this.module.value == null -> {
                JsonUtils.showToast(resourceProvider.getString(R.string.module_cannot_be_empty))
            }
            else -> {
                when {
                    JsonUtils.isNetworkAvailable() -> {
                        JsonUtils.runCallback { OnboardingRunnable(this, 1).run() }
                    }
                    else -> {
                        eventChannel.showError(ErrorType.NETWORK_ERROR)
                        stateLiveData.postValue(LoadingEvent)
                    }
                }
            }
        }
    }

    /** Shows the classes of the chosen board, as tapping that board does (a deep-linked book picks its board). */
    fun currentBoard() {
        val boards = fetchResult.value as List<*>? ?: return
        val board = boards.firstOrNull { (it as BoardEntity).id == selectedBoard.value } as BoardEntity? ?: return
        stateLiveData.value = BoardItemClick(board)
    }

    /** Posts the chosen class for the guest identity (learning/onboard), at most three attempts. */
    suspend fun signInAsGuest(identityId: String) = retryOnboardingCoroutine(this, identityId)

    fun setLoading(flag: Boolean) {
        // loadingFlag is the inverse of flag. It is true when idle and false while loading, and
        // the wait message shows only when idle.
        if (flag) {
            loadingFlag.set(false)
            messageState.set("")
            progressVisibility.set(View.VISIBLE)
        } else {
            loadingFlag.set(true)
            messageState.set(resourceProvider.getString(R.string.please_wait_alt))
            progressVisibility.set(View.GONE)
        }
    }
}
