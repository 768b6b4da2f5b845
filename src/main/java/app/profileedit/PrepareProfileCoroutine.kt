/*
 * Saves the chosen board and grade. It resolves them against the loaded board list and sends them
 * to the profile repository on the IO dispatcher. On success it stores them in AppPrefs,
 * refreshes, syncs and sets DONE; on error it shows SAVE_FAILED and sets FAILED.
 */
package app.profileedit

import app.callbacks.JsonUtils
import app.callbacks.refresh
import app.callbacks.syncProfile
import app.plan.entity.ProfileRepository
import app.prefs.AppPrefs
import app.state.DONE
import app.state.FAILED
import app.plan.store.BoardEntity
import com.mimevel.app.profile.data.remote.data.Board
import com.mimevel.app.profile.data.remote.data.Grade
import com.mimevel.app.profile.data.remote.data.ProfileData
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProfileViewModel.prepareProfile(
    userId: String?
) {
    val profile = ProfileData()
    // Nothing is sent until the board list has loaded successfully.
    if (savedStateHandle.value !is FetchSuccess<*>) return
    val boards = (savedStateHandle.value as FetchSuccess<List<BoardEntity>>).data
    val selectedBoard = boards.find { it.code == savedBoard.value }
    val grade = selectedBoard?.grades?.find { it.tag == savedGrade.value }

    // A code with no match still sends a Board and a Grade, with empty strings in their fields.
    profile.board =
        Board(selectedBoard?.code.orEmpty(), selectedBoard?.name.orEmpty())
    profile.grade =
        Grade(grade?.tag.orEmpty(), grade?.message.orEmpty())

    // Any result other than success or error leaves the progress state and the live state as they
    // are.
    when (val result = withContext(Dispatchers.IO) {
        (interactor.index as ProfileRepository).updateProfile(userId, profile)
    }) {
        is FetchSuccess<*> -> {
            setInProgress(false)
            AppPrefs.saveBoard(savedBoard.value!!)
            AppPrefs.saveGrade(savedGrade.value!!)

            JsonUtils.refresh(false, NoOpStringHandler)
            JsonUtils.syncProfile(null)

            stateLiveData.setValue(DONE)
        }
        is ErrorResult -> {
            setInProgress(false)
            eventBus.showError(ErrorType.SAVE_FAILED)
            stateLiveData.setValue(FAILED)
        }
        else -> {
            // Do nothing
        }
    }
}
