package app.question.viewmodel

class LoadBookmarkCoroutine(
    private val viewModel: QuestionViewModel,
    private val questionId: String
) {
    /**
     * bookMarkList must not be empty here, because first() throws otherwise.
     */
    suspend operator fun invoke() {
        viewModel.questionInteractor.bookmarkRepository.fetchBookmarks(
            questionId = questionId,
            subjectId = viewModel.subjectId,
            bookId = viewModel.bookMarkList.first().bookId,
            true
        )
    }
}
