package app.question3

import app.chapter.ChapterEntity

/**
 * Loads the chapter with the view model's chapter id.
 */
class FetchChapterCoroutine (private val viewModel: QuestionViewModel) {

    suspend fun run(): ChapterEntity? {
        // Runs on the caller's dispatcher; ShowChapterTitleCoroutine calls it on Dispatchers.IO.
        return viewModel.questionInteractor.chapterRepository.getChapterById(viewModel.chapterId)
    }
}
