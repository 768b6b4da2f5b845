package app.book.viewmodel

import app.plan.repository.LearningRepository

internal suspend fun StudyViewModel.loadBookRemote(bookId: String): Any? {
  // Casts tertiary (the chapter repository) to LearningRepository; another implementation throws ClassCastException.
  return (studyInteractor.tertiary as LearningRepository).findChapter(bookId)
}
