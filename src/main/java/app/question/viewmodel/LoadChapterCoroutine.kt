/*
 * Finds the next chapter on Dispatchers.IO, then switches the view model to it back on the
 * caller's context. It sets chapterId, resets position and question index to 0, and launches a
 * summary reload in viewModelScope without waiting for it. It also shows the chapter's name and
 * publishes a NextChapter event. When there is no next chapter, only a string-resource message is
 * shown.
 */
package app.question.viewmodel

import androidx.lifecycle.viewModelScope
import event.NextChapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callbacks.JsonUtils

class LoadChapterCoroutine(
    private val viewModel: QuestionViewModel
) {
    suspend operator fun invoke() {
        val chapterEntity = withContext(
            Dispatchers.IO
        ) {
            ChapterQueryCoroutine(viewModel)()
        }

        if (chapterEntity != null) {
            viewModel.chapterId = chapterEntity.id
            viewModel.goToPosition(0)
            viewModel.goToQuestionIndex(0)
            viewModel.viewModelScope.launch {
                LoadQuestionSummaryTask(viewModel, false)()
            }
            JsonUtils.showMessage(chapterEntity.name)
            viewModel.chapterLiveData
                .set(NextChapter(chapterEntity))
        } else {
            JsonUtils.showMessage(
                viewModel.resourceProvider.getString(2131952204)
            )
        }
    }
}
