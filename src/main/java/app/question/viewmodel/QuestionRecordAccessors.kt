package app.question.viewmodel

import androidx.databinding.ObservableField
import app.error.ErrorType
import app.network.ApiClient
import app.onboarding2.ErrorStateHolder
import app.question.bookmark.QuestionBookmarkUseCase
import app.question.bookmark.QuestionRepository
import app.question.model.QuestionRecord
import app.question.model.QuestionSummary
import com.mimevel.app.bookmark.data.db.BookMarkEntity
import question.QuestionTypeMapping
import com.mimevel.app.question.data.remote.model.Solutions

/*
 * The question rows read the stored question through accessor calls. QuestionRecord keeps the
 * question table's columns under its own field names (see QuestionRepository.getQuestions): the
 * question type is in subject; the other accessors read the field of their name (difficulty is the
 * like count and isFeatured the liked flag, as TraitMergeCallback stores them).
 */

fun QuestionRecord.getAuthor(): String = author

/** The question's details JSON (the questionDetails column). */
fun QuestionRecord.getQuestionText(): String = questionText

/** The solutions JSON (the solutions column). */
fun QuestionRecord.getSolution(): String = solution

/** The question type ("mcq", "true-false", "fill-blanks", ...), stored in subject. */
fun QuestionRecord.getQuestionType(): String = subject

/** The like count. */
fun QuestionRecord.getDifficulty(): Int = difficulty

fun QuestionRecord.getExamDetail(): String = examDetail

/** The question id, stored in title. */
fun QuestionRecord.getTitle(): String = title

/** Whether the primary solution has been opened. */
fun QuestionRecord.isCorrect(): Boolean = isCorrect

fun QuestionRecord.setCorrect(value: Boolean) {
    isCorrect = value
}

fun QuestionRecord.isLocked(): Boolean = isLocked

/** Whether the video solution has been opened. */
fun QuestionRecord.isHidden(): Boolean = isHidden

fun QuestionRecord.setHidden(value: Boolean) {
    isHidden = value
}

/** Whether the question is bookmarked (QuestionBookmarkUseCase sets it). */
fun QuestionRecord.isPublished(): Boolean = isPublished

fun QuestionRecord.isFeatured(): Boolean = isFeatured

/** Whether the solution carries a video/detail ("vdt") entry. */
val Solutions.hasVdt: Boolean
    get() = details.any { it.type == "vdt" }

/** Whether the solution carries a worked-text ("wt") entry. */
val Solutions.hasWt: Boolean
    get() = details.any { it.type == "wt" }

/** The shared row state (bookmark and like holders) as the callbacks set it; setting notifies. */
var <T> ObservableField<T>.value: T?
    get() = get()
    set(value) {
        set(value)
    }

/** The list's error: setting an error type shows it. */
var ErrorStateHolder.value: ErrorType?
    get() = errorCode as? ErrorType
    set(value) {
        if (value != null) showError(value)
    }

/** A question's mapping row as the bookmark request reads it: question id, subject, book, chapter. */
val QuestionTypeMapping.tag: String
    get() = questionId
val QuestionTypeMapping.label: String
    get() = subjectId
val QuestionTypeMapping.text: String
    get() = bookId
val QuestionTypeMapping.note: String
    get() = chapterId

/** The like requests go through the question repository to the app's API client. */
val QuestionBookmarkUseCase.repositoryHub: QuestionRepository
    get() = questionRepository

val QuestionRepository.apiClient: ApiClient
    get() = ApiClient()

/** The heading shown above a question type's questions: the type's name. */
val QuestionSummary.heading: String
    get() = questionTypeName

/** A bookmarked question's type ("true-false", "fill-blanks", ...). */
val BookMarkEntity.questionType: String
    get() = type

/** The current value of a data-binding field, under the name the bindings read it by. */
val <T> ObservableField<T>.b: T?
    get() = get()

val androidx.databinding.ObservableBoolean.b: Boolean
    get() = get()

val androidx.databinding.ObservableInt.b: Int
    get() = get()

/** A shown question's position in its chapter and its printed number (QuestionViewModel.questionSerialNumberList). */
data class QuestionSerial(val questionId: String, val serialNumber: Int, val serialLabel: String)

/** The heading the list's header holder shows above the questions (its title). */
fun ErrorStateHolder.set(heading: String?) = title.set(heading)

/**
 * An app ObservableString that follows [source]: the same row value under the name and type a
 * Java binding reads as a field.
 */
fun mirrorOf(source: ObservableField<*>): app.observable.ObservableString {
    val mirror = app.observable.ObservableString(source.get())
    source.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            mirror.set(source.get())
        }
    })
    return mirror
}

fun mirrorOf(source: androidx.databinding.ObservableBoolean): app.observable.ObservableBoolean {
    val mirror = app.observable.ObservableBoolean(source.get())
    source.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
            mirror.set(source.get())
        }
    })
    return mirror
}
