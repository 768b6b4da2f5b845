package app.question3

import app.interactor.InteractorWrapper
import app.cache.RepositoryHub
import app.chapter.ChapterEntity
import app.plan.repository.LearningRepository
import app.question.bookmark.QuestionBookmarkUseCase

/*
 * Where the question screen's title lookups find the book, chapter and study list: the stores the
 * question use case was built with (see QuestionMainFragment.initViewModel).
 */

/** The book store: an interactor whose b is the book hub (RepositoryHub over the book DAO). */
val QuestionBookmarkUseCase.bookRepository: InteractorWrapper
    get() = bookmarkStore

/** The chapter repository (the kind-18 LearningRepository over the chapter DAO). */
val QuestionBookmarkUseCase.chapterRepository: LearningRepository
    get() = remoteSource

/** The study list store (the RepositoryHub wrapping the study list and study question DAOs). */
val QuestionBookmarkUseCase.studyListRepository: RepositoryHub
    get() = localDao

/** The stored chapter with this id, or null. */
fun LearningRepository.getChapterById(chapterId: String): ChapterEntity? = getChapter(chapterId)
