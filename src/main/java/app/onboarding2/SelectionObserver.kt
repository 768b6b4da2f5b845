/*
 * A single function object whose behaviour is chosen by kind, handling four kinds of callback for
 * an OnboardingViewModel. Kind 2 reacts to a completion flag, kind 0 to a loaded book entity, kind
 * 1 to a fetch result, and any other kind to a guest identity string. Each branch writes into
 * owner's shared fields: selection observables, event, fetchResult, eventChannel and the retry
 * counter.
 */
package app.onboarding2

import androidx.lifecycle.viewModelScope
import app.bookmark.menu.BookEntity
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.onboarding.event.OnboardingFailed
import app.onboarding.event.OnboardingFinished
import app.prefs.AppPrefs
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class SelectionObserver(
    val owner: OnboardingViewModel,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            2 -> {
                // When true, the selection is stored, falling back to "a" and "a-10" when nothing
                // is chosen, before OnboardingFinished is posted; when false, only the kind-1
                // runnable is posted.
                when (if (p1 as Boolean) 0L else 1L) {
                    0L -> {
                        owner.isCompleted = true
                        AppPrefs.setBoard(owner.selectedBoard.value as String? ?: "a")
                        AppPrefs.setClassCode(owner.selectedClass.value as String? ?: "a-10")
                        owner.event.setValue(OnboardingFinished)
                        ThreadUtils.runOnUiThread(OnboardingRunnable(owner, 0))
                    }
                    else -> ThreadUtils.runOnUiThread(OnboardingRunnable(owner, 1))
                }
            }

            0 -> {
                // A null entity leaves the current selection untouched.
                val b = p1 as BookEntity? ?: return
                val courseDetails = b.classId
                // The board is the part before the first "-"
                val courseId = courseDetails.split("-")[0]
                owner.selectedBoard.set(courseId)
                owner.selectedClass.set(courseDetails)
                owner.currentBoard()
            }

            1 -> {
                val result = p1 as FetchResult<*>
                // Only a success updates fetchResult; loading and error results are ignored.
                when (result) {
                    is FetchSuccess<*> -> {
                        owner.fetchResult.setValue(result.data)
                    }

                    is ErrorResult -> {}
                    is FetchLoading -> {}
                }
            }

            else -> {
                val s = p1 as String?
                if (s == null) {
                    owner.eventChannel.showError(ErrorType.UNKNOWN)
                    owner.event.setValue(OnboardingFailed)
                    return
                }
                owner.retryCount = 0
                AppPrefs.putString("guestIdentityId", s)
                owner.setLoading(true)
                owner.viewModelScope.launch { owner.signInAsGuest(s) }
            }
        }

    }

}
