package app.question.viewmodel

import app.bookmark.BookMarkRepository
import app.bookmark.StudyQuestionEntity
import app.cache.RepositoryHub
import app.plan.repository.LearningRepository
import app.question.bookmark.QuestionBookmarkUseCase
import app.question.bookmark.QuestionRepository
import app.question.model.QuestionDao
import chapter.ChapterDao

/*
 * The stores the question list's loads read, named as the loads name them. They are the ones the
 * question use case was built with (QuestionMainFragment.initViewModel): the question store
 * (QuestionRepository over the question hub), the chapter repository (remoteSource) and the study
 * list hub (localDao).
 */

/** The question repository of the use case (its client is the question hub). */
val QuestionBookmarkUseCase.repository: QuestionRepository
    get() = questionRepository

/** The question-type mappings live in the question hub of the question repository. */
val QuestionBookmarkUseCase.questionTypeRepository: QuestionRepository
    get() = questionRepository

/** The chapter repository (kind 18): its delegate is the repository over the chapter DAO. */
val QuestionBookmarkUseCase.chapterSource: LearningRepository
    get() = remoteSource

/** The study list hub: its delegate is the hub over the study list and study question DAOs. */
val QuestionBookmarkUseCase.studySource: RepositoryHub
    get() = localDao

/** The hub the question repository reads and writes. */
val QuestionRepository.source: RepositoryHub
    get() = client

val QuestionRepository.localDataSource: RepositoryHub
    get() = client

/** The question DAO of a question hub (variant 9). */
val RepositoryHub.questionDao: QuestionDao
    get() = primary as QuestionDao

/** The object a repository wraps (its primary slot). */
val LearningRepository.delegate: Any?
    get() = primary

/** The chapter DAO's database, which the chapter queries run on. */
val ChapterDao.db
    get() = database

/** The bookmark repository behind the use case's bookmark source (server requests and the store). */
val QuestionBookmarkUseCase.bookmarkRepository: BookMarkRepository
    get() = bookmarkDataSource.repository

/** A study list row is one question: its id is the question's id. */
val StudyQuestionEntity.questionId: String
    get() = id

/**
 * A LiveData the question loads set from Dispatchers.IO as well as from the main thread: off the
 * main thread a set is posted.
 */
open class LoadedLiveData<T> : androidx.lifecycle.MutableLiveData<T>() {
    override fun setValue(value: T) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }
}
