package app.question3

import app.bookmark.menu.BookEntity
import app.cache.RepositoryHub as BookDao

/**
 * Loads the book with the view model's book id.
 */
class FetchBookCoroutine (private val viewModel: QuestionViewModel) {
    suspend fun run(): BookEntity? {
        val bookRepository = viewModel.questionInteractor.bookRepository
        // No dispatcher is chosen here; ShowBookCoroutine calls this on Dispatchers.IO.
        return (bookRepository.b as BookDao).getBookById(viewModel.bookId)
    }
}
