package app.bookmark

import app.data.remote.ApiInterceptor
import app.interactor.InteractorWrapper
import app.question.bookmark.QuestionRepository

/**
 * The bookmark screen's interactor (SubjectListViewModel, SubjectViewModel): [bookMarkSource]
 * removes and stores bookmarks, [questionRepository] serves the bookmarked questions and
 * [subjectSource] wraps the stored subjects of the class (an app.subject.data.SubjectLocalDataSource).
 */
class BookMarkInteractor(
    val bookMarkSource: BookMarkUseCase,
    val kind: Int,
    val questionRepository: QuestionRepository,
    val subjectSource: InteractorWrapper
) : ApiInterceptor
