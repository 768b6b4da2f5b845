/*
 * Syncs repository scores for the view model's almeLinId and the given book id. A null or empty id
 * does nothing.
 */
package app.practicetest3

class RenameBookCoroutine(private val viewModel: PracticeTestViewModel, val bookId: String?) {
    suspend fun run(){
        val bookId = bookId
        if (bookId.isNullOrEmpty()) {
            return
        }
        with(viewModel) {
            val uri = almeLinId
            practiceTestInteractor.repository.syncScores(uri, bookId)
        }
    }
}
