/*
 * Turns the result of a book or chapter load into UI events on the view model. A non-null result
 * posts an OpenQuestionEvent carrying the stored bundle. A null result shows a network error and
 * posts HideProgressEvent.
 */
package app.book.viewmodel

import android.os.Bundle
import app.bookmark.menu.BookEntity
import app.error.ErrorType
import app.events.HideProgressEvent
import app.events.OpenQuestionEvent
import app.chapter.ChapterEntity

// Mode 0 handles a loaded book, any other mode a loaded chapter.
public class BookOpenCallback(
  public val viewModel: StudyViewModel,
  public val bundle: Bundle?,
  public val mode: Int
) : (Any?) -> Unit {
  public override fun invoke(p1: Any?) {
    when (mode) {
      0 -> {
        // The cast accepts null, but a non-null value of another type throws ClassCastException,
        // so the mode must match the loader that invokes this callback.
        val book: BookEntity? = p1 as BookEntity?
        if (book != null) {
          viewModel.uiEvent.postValue(OpenQuestionEvent(bundle))
        } else {
          viewModel.errorMessage.show(ErrorType.NETWORK)
          viewModel.uiEvent.postValue(HideProgressEvent)
        }
      }
      else -> {
        val chapter: ChapterEntity? = p1 as ChapterEntity?
        if (chapter != null) {
          viewModel.uiEvent.postValue(OpenQuestionEvent(bundle))
        } else {
          viewModel.errorMessage.show(ErrorType.NETWORK)
          viewModel.uiEvent.postValue(HideProgressEvent)
        }
      }
    }
  }
}
