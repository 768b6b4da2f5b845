package app.question.viewmodel

class LoadBookmarkCoroutine(
    private val viewModel: QuestionViewModel,
    private val questionId: String
) {
    /**
     * bookMarkList must not be empty here, because last() throws otherwise. The page after the
     * last shown bookmark is fetched (questionId is the session token ResultObserver kind 0 passes).
     */
    suspend operator fun invoke() {
        viewModel.questionInteractor.bookmarkDataSource.fetchBookmarks(
            questionId = viewModel.bookMarkList.last().questionId,
            subjectId = viewModel.subjectId,
            bookId = viewModel.bookId,
            true
        )
    }
}
