/*
 * Builds view models for the ViewModelFactory contract, with kind deciding which classes are
 * supported and the two held values passed to their constructors. create tests the requested class
 * against each candidate in order with isAssignableFrom, builds the first match and throws
 * IllegalArgumentException when none matches. The (database, kind) constructor instead keeps a
 * RoomDatabase in storage and a PracticeTestDao in index. The database and insertionAdapter
 * properties cast these back, and PracticeQueryTask reads storage as its database.
 */
package app.practicetest.cache

import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModel
import com.mimevel.app.R
import app.data.remote.ApiInterceptor
import app.database.migration.ResourceProvider
import app.lifecycle.ViewModelFactory
import app.practicetest.RegistrationViewModel
import app.question.bookmark.QuestionBookmarkUseCase
import app.question.viewmodel.QuestionViewModel as QuestionListViewModel
import app.question2.ChapterQuestionViewModel
import app.question2.QuestionDetailViewModel
import app.question2.QuestionTypeViewModel
import interactor.RegistrationInteractor as RegistrationUseCase
import androidx.room.RoomDatabase
import practicetest.PracticeTestDao
import practicetest.UpdateAdapter

/**
 * kind picks the view models create builds; storage and index hold their dependencies, or the
 * database and the section adapter of the (database, kind) constructor.
 */
class ModeDispatcher(
    @JvmField val kind: Int,
    @JvmField var storage: Any?,
    @JvmField var index: Any?
) : ViewModelFactory, ApiInterceptor {
    /**
     * Kind 4 gets PracticeTestDao(database, 10) and any other kind gets PracticeTestDao(database,
     * 1). The also block belongs only to the else expression, so UpdateAdapter is built only for
     * kinds other than 4.
     */
    constructor(database: RoomDatabase, kind: Int) : this(
        kind,
        database,
        if (kind == 4) PracticeTestDao(database, 10) else PracticeTestDao(database, 1)
            .also { UpdateAdapter(database, 1) }
    )

    /**
     * The database of the (database, kind) constructor, which keeps it in storage.
     */
    val database: RoomDatabase
        get() = storage as RoomDatabase

    /** The section insertion adapter of the (database, kind) constructor, kept in index. */
    val insertionAdapter: PracticeTestDao
        get() = index as PracticeTestDao

    override fun <T : ViewModel> create(c: Class<T>): T {
        val viewModel: ViewModel
        when (kind) {
            1 -> {
                // isAssignableFrom is true when c is the listed class or one of its supertypes, so
                // a request for ViewModel itself also yields a RegistrationViewModel here.
                if (c.isAssignableFrom(RegistrationViewModel::class.java)) {
                    val resourceProvider = storage as ResourceProvider
                    val registrationUseCase = index as RegistrationUseCase
                    viewModel = RegistrationViewModel(resourceProvider, registrationUseCase)
                } else {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
            }
            7 -> {
                // Unlike kind 1, both casts run before the class is checked, so wrong dependencies
                // throw ClassCastException even when the requested class is unsupported.
                val interactor = this.index as InteractorWrapper
                val resourceProvider = this.storage as ResourceProvider
                if (c.isAssignableFrom(ChapterQuestionViewModel::class.java)) {
                    val chapterQuestionViewModel = ChapterQuestionViewModel(resourceProvider, interactor)
                    // The ids start empty, and the loading text and the question-details drawable
                    // are handed to subtitle and icon before the caller receives the view model.
                    chapterQuestionViewModel.bookId = ""
                    chapterQuestionViewModel.chapterId = ""
                    val string = resourceProvider.getString(R.string.loading)
                    chapterQuestionViewModel.subtitle.h(string)
                    val drawable = resourceProvider.getDrawable(R.drawable.ic_question_details)
                    chapterQuestionViewModel.icon.h(drawable)
                    viewModel = chapterQuestionViewModel
                } else if (c.isAssignableFrom(QuestionTypeViewModel::class.java)) {
                    viewModel = QuestionTypeViewModel(resourceProvider, interactor)
                } else if (c.isAssignableFrom(QuestionDetailViewModel::class.java)) {
                    viewModel = QuestionDetailViewModel(resourceProvider, interactor)
                } else {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
            }
            else -> {
                val bookmarkUseCase = index as QuestionBookmarkUseCase
                val resourceProvider = storage as ResourceProvider
                if (c.isAssignableFrom(QuestionListViewModel::class.java)) {
                    viewModel = QuestionListViewModel(resourceProvider, bookmarkUseCase)
                } else if (c.isAssignableFrom(app.question3.QuestionViewModel::class.java)) {
                    viewModel = app.question3.QuestionViewModel(resourceProvider, bookmarkUseCase)
                } else {
                    throw IllegalArgumentException("ViewModel Not Found")
                }
            }
        }
        // T is erased, so this cast is unchecked at runtime. It holds because each branch builds
        // only a class that c was just found assignable from.
        return viewModel as T
    }

}
