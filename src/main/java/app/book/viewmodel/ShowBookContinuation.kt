/*
 * Loads a chapter through the tertiary repository and reports the result through a
 * BookOpenCallback in chapter mode.
 */
package app.book.viewmodel

import android.os.Bundle
import app.plan.repository.LearningRepository

internal suspend fun StudyViewModel.showBook(bookId: String, bundle: Bundle?) {
  (studyInteractor.tertiary as LearningRepository).loadChapter(bookId, BookOpenCallback(this, bundle, 1))
}
