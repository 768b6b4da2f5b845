/*
 * Replaces the view model's bookmark list with what the repository returns for the given id, then
 * moves to the current question's entry.
 */
package app.question.viewmodel

class LoadBookMarksCoroutine(
    private val viewModel: QuestionViewModel,
    private val bookId: String
) {
    suspend operator fun invoke() {
        viewModel.bookMarkList =
            viewModel.questionInteractor
                .bookmarkRepository
                .getBookmarksBySubject(bookId)
        // When no bookmark matches questionId, indexOfFirst gives -1, and that value is passed on
        // unchanged.
        val position = viewModel.bookMarkList.indexOfFirst {
            it.questionId == viewModel.questionId
        }
        viewModel.goToPosition(position)
    }
}
