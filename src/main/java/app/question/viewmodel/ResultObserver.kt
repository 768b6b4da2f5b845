/*
 * Handles asynchronous results with one function object whose kind picks the branch. Kind 0 starts
 * a bookmark page load for a non-empty string, and kind 1 appends fetched bookmarks and advances
 * one position. Kind 2 applies a question fetch's success, error or loading state to the view, and
 * kind 3 copies hint and choice state from records. Any other kind toggles visibility and forwards
 * a list. Every branch reads or writes shared view-model fields and returns Unit, and a result of
 * the wrong type throws ClassCastException at its cast.
 */
package app.question.viewmodel

import androidx.lifecycle.viewModelScope
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import almelin.ItemComparator
import traits.QuestionTraitUpdate as ChapterItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.question.model.QuestionRecord
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.callbacks.JsonUtils

/**
 * kind is fixed at construction and is not validated, so any value other than 0 to 3 takes the
 * last branch.
 */
class ResultObserver(
    private val viewModel: QuestionViewModel,
    private val kind: Int
) : (Any?) -> Any? {

    /**
     * The scope argument is not used; this constructor always builds a kind-3 observer.
     */
    constructor(scope: CoroutineScope, viewModel: QuestionViewModel) :
            this(viewModel, 3)

    override fun invoke(result: Any?): Any? {
        when (kind) {
            0 -> {
                // A null or empty string starts nothing; otherwise the string becomes
                // LoadBookmarkIoCoroutine's questionId.
                val returnUrl = result as String?
                if (!returnUrl.isNullOrEmpty()) {
                    viewModel.viewModelScope.launch {
                        LoadBookmarkIoCoroutine(viewModel, returnUrl)()
                    }
                }
                return Unit
            }
            1 -> {
                val fetchResult = result as FetchResult<*>
                if (fetchResult is FetchSuccess<*>) {
                    val fetchValue = fetchResult.data as Collection<*>?
                    if (!fetchValue.isNullOrEmpty()) {
                        // A new list holding the old bookmarks followed by the fetched ones is
                        // built and assigned, instead of the existing list being changed in place.
                        viewModel.bookMarkList.toMutableList().apply {
                            addAll(fetchResult.data as Collection<BookMark>)
                        }.let { bookmarks ->
                            viewModel.bookMarkList = bookmarks
                            // viewModel.position is read again after goToPosition, so the question
                            // shown is the one at whatever position that call leaves.
                            viewModel.goToPosition(viewModel.position + 1)
                            viewModel.showQuestions(
                                listOf(
                                    viewModel.bookMarkList[viewModel.position].questionId
                                )
                            )
                        }
                    } else {
                        // Null or empty data and non-success results both show this same message.
                        JsonUtils.showMessage(
                            viewModel.resourceProvider.getString(2131952203)
                        )
                    }
                } else {
                    JsonUtils.showMessage(
                        viewModel.resourceProvider.getString(2131952203)
                    )
                }
                return Unit
            }
            2 -> {
                val fetchResult = result as FetchResult<*>
                if (fetchResult is FetchSuccess<*>) {
                    viewModel.errorView.visibility.set(8)
                    viewModel.isLoading.set(false)
                    val questions = fetchResult.data as List<QuestionRecord>
                    // The serial numbers may not have been loaded yet.
                    val serialNumbers = try {
                        viewModel.questionSerialNumberList
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    if (serialNumbers != null) {
                        // With exactly one question, the label is copied only when position equals
                        // that question's serial number; with several questions, both number and
                        // label are copied for every match, comparing each question against every
                        // serial entry.
                        if (questions.size == 1) {
                            questions.forEach { question ->
                                serialNumbers.forEach { existing ->
                                    if (existing.questionId == question.id) {
                                        question.serialNumber = existing.serialNumber
                                        if (viewModel.position == question.serialNumber) {
                                            question.serialLabel = existing.serialLabel
                                        }
                                    }
                                }
                            }
                        } else {
                            questions.forEach { question ->
                                serialNumbers.forEach { existing ->
                                    if (existing.questionId == question.id) {
                                        question.serialNumber = existing.serialNumber
                                        question.serialLabel = existing.serialLabel
                                    }
                                }
                            }
                        }
                    }
                    // The fetched records get their serial data in place, so the sorted copy
                    // published here carries it.
                    viewModel.navigationEvent.setValue(
                        (fetchResult.data as Iterable<QuestionRecord>).sortedWith(ItemComparator(18))
                    )
                    (fetchResult.data as List<QuestionRecord>)
                    val header = viewModel.headerItem
                    // Flows 0 and 2 take the heading at questionIndex from the summary, but only
                    // when that index is in range. Flow 1 derives the header from the bookmark's
                    // type, and any other flow clears it.
                    when (viewModel.flowType) {
                        0, 2 -> {
                            if (viewModel.questionIndex <
                                viewModel.questionSummary.size
                            ) {
                                header.set(
                                    viewModel.questionSummary[viewModel.questionIndex].heading
                                )
                            }
                        }
                        1 -> {
                            // The bookmarks may not have been loaded yet.
                            val bookMarks = try {
                                viewModel.bookMarkList
                            } catch (e: UninitializedPropertyAccessException) {
                                null
                            }
                            // position must be a valid index into the bookmark list, or this
                            // throws IndexOutOfBoundsException; an unrecognised type gives an
                            // empty header.
                            if (bookMarks != null) {
                                header.set(
                                    when (bookMarks[viewModel.position].questionType) {
                                        "true-false" -> "State True/False"
                                        "fill-blanks" -> "Fill in the blanks"
                                        "java-expression" -> "Write the Java expression for the following"
                                        else -> ""
                                    }
                                )
                            }
                        }
                        else -> header.set(null)
                    }
                } else if (fetchResult is ErrorResult) {
                    // On error the loading flag is cleared and the error code is handed to the
                    // error view to display.
                    val errorCode = fetchResult.error.errorCode
                    val errorView = viewModel.errorView
                    errorView.visibility.set(0)
                    viewModel.isLoading.set(false)
                    errorView.showError(errorCode)
                } else if (fetchResult is FetchLoading) {
                    viewModel.showContent()
                }
                return Unit
            }
            3 -> {
                val shakerLog = result as List<*>?
                if (!shakerLog.isNullOrEmpty()) {
                    // Each element must be a QuestionTraitUpdate, and each record sets two hint
                    // entries, keyed by id and by secondaryId, before its choice entry.
                    shakerLog.toMutableList().forEach { record ->
                        record as ChapterItem
                        viewModel.hintItems.set(
                            Pair(record.id, Pair(record.enabled, record.count))
                        )
                        viewModel.hintItems.set(
                            Pair(record.secondaryId, Pair(record.secondaryEnabled, record.secondaryCount))
                        )
                        viewModel.choiceItems.set(
                            Pair(record.id, record.selected)
                        )
                    }
                    return Unit
                }
                return Unit
            }
            else -> {
                val shakerLog = result as List<*>?
                if (!shakerLog.isNullOrEmpty()) {
                    // A non-empty list is forwarded through messageEvent; a null or empty one only
                    // changes visibility.
                    viewModel.visibility.set(0)
                    viewModel.messageEvent.setValue(shakerLog)
                } else {
                    viewModel.visibility.set(8)
                }
                return Unit
            }
        }
    }
}
