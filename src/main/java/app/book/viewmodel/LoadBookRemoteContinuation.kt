package app.book.viewmodel

import app.plan.repository.LearningRepository

internal suspend fun StudyViewModel.loadBookRemote(bookId: String): Any? {
  // Casts secondary to LearningRepository; another implementation throws ClassCastException.
  return (studyInteractor.secondary as LearningRepository).findChapter(bookId)
}
