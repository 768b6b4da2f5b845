/*
 * Relays one kind of activity-scoped LiveData update into QuestionMainFragment's view model, with
 * the int type choosing which: 0 hides the counter, 1 applies a chapter, 2 sets mode, and any
 * other value sets phase. The hide and chapter branches reset their source LiveData to null after
 * handling it, so the value is consumed once and the following null callback does nothing.
 */
package app.question.ui2

import com.mimevel.app.R
import android.view.View
import androidx.lifecycle.Observer
import app.chapter.ChapterEntity

internal class QuestionLiveDataObserver(
    val fragment: QuestionMainFragment,
    val type: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> { // Hide Bottom Nav
                // Only an exact Boolean true hides the counter, so null or false leaves it as it
                // is.
                if (value == true) {
                    fragment.viewModel.counter.set(View.GONE)
                    fragment.getCommunicatorVM().hideBottomNavLiveData.value = null
                }
            }
            1 -> { // Chapter Update
                (value as ChapterEntity?)?.let {
                    val chapter = it
                    fragment.viewModel.chapterId = chapter.id
                    fragment.viewModel.subtitle.set(
                        (chapter.name ?: fragment.viewModel.resourceProvider.getString(R.string.no_ncert_chapter))
                    )
                    fragment.getCommunicatorVM().chapterLiveData.value = null
                }
            }
            2 -> { // Mode Update
                (value as Int?)?.let {
                    fragment.viewModel.mode = it
                }
            }
            else -> { // Phase Update
                (value as Int?)?.let {
                    fragment.viewModel.phase = it
                }
            }
        }
    }
}
