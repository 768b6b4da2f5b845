package app.practicetest.attempt

import app.question.bookmark.QuestionRepository

/**
 * Subscribes the review to the question repository's results, which loadItems asks for page by
 * page: ResponseHandler kind 1 adds the loaded questions and binds the current one. The earlier
 * subscription is removed first, so every question-list emission leaves exactly one.
 */
fun loadCurrentPage(viewModel: PracticeTestReviewViewModel) {
    val questions = (viewModel.practiceTestInteractor.helper as QuestionRepository)._questionsLiveData
    questions.removeObserver(viewModel.questionsObserver)
    questions.observeForever(viewModel.questionsObserver)
}
