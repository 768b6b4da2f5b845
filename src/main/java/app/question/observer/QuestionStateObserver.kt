/*
 * Turns values posted by the list fragment's observed data into list refreshes and question
 * navigation, with the constructor's kind choosing the branch: 0 fills the main list, 1 fills the
 * related list, 2 steps back, 3 steps forward, and any other kind jumps to a chosen question.
 * Navigation moves the view model's questionIndex (the entry in questionSummary) and position (a
 * place inside that entry), then reloads. When there is no summary, navigation walks bookMarkList
 * or, if that is empty, studyQuestionEntityList. Each navigation branch clears its communicator
 * value after acting.
 */
package app.question.observer

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.lifecycle.ActionEvent
import almelin.CallbackObserver
import app.question.model.QuestionRecord
import app.question.viewmodel.LoadChapterCoroutine
import app.question.viewmodel.LoadChapterJob
import app.question.viewmodel.QuestionViewModel
import app.question.viewmodel.ResultObserver
import app.ui.binding.ShimmerListBinding2
import kotlinx.coroutines.launch
import com.mimevel.app.question.data.remote.model.RelatedQuestionModel
import ui.list.RecyclerViewItem as ViewTypeItem
import app.question.viewmodel.questionId

/**
 * One instance is registered per observed value, and kind must match the type of value that source
 * emits, because onChanged casts o without checking.
 */
class QuestionStateObserver(
    private val owner: QuestionListFragment,
    private val kind: Int,
) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(o: Any?) {
        when (kind) {
            // The shimmer stops whether or not data arrived, so the loading effect ends even on an
            // empty result.
            0 -> {
                val data = o as List<QuestionRecord>?
                val binding = owner.viewDataBinding as ShimmerListBinding2
                binding.shimmerLayout.stopShimmer()
                if (!data.isNullOrEmpty()) {
                    // The old rows are dropped and the adapter's item list is rebuilt in place, so
                    // the adapter keeps its list object and is then told that everything changed.
                    binding.listView.removeAllViews()
                    val adapter = owner.questionListAdapter
                    val items = adapter.items
                    items.clear()
                    if (data.isNotEmpty()) {
                        for (questionRecord in data) {
                            // Each row is keyed by the record's subject, with the record itself as
                            // its payload.
                            items.add(ViewTypeItem(questionRecord.subject, questionRecord))
                        }
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    owner.communicatorVM.emptyQuestionList.setValue(true)
                }
            }

            // A null or empty related list leaves the secondary list as it was and reports
            // nothing, unlike kind 0.
            1 -> {
                val relatedQuestionList = o as List<RelatedQuestionModel>?
                if (!relatedQuestionList.isNullOrEmpty()) {
                    val binding = owner.viewDataBinding as ShimmerListBinding2
                    binding.secondaryListView.removeAllViews()
                    val adapter = owner.mRelatedQuestionAdapter
                    val items = adapter.items
                    items.clear()
                    if (relatedQuestionList.isNotEmpty()) {
                        for (relatedQuestion in relatedQuestionList) {
                            items.add(ViewTypeItem("VIEW_TYPE_ITEM", relatedQuestion))
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            // Only a true value acts; null or false is ignored.
            2 -> {
                if (o as Boolean? == true) {
                    val vm = owner.viewModel as QuestionViewModel
                    val summary = vm.questionSummaryOrNull
                    if (!summary.isNullOrEmpty()) {
                        val q = summary[vm.questionIndex]
                        // Inside a single-question entry with minPosition 3 and position 5, this
                        // moves to position 4 and reloads.
                        if (!q.multiQuestionView && vm.position > summary[vm.questionIndex].minPosition) {
                            vm.goToPosition(vm.position - 1)
                            vm.loadQuestionDetails()
                        } else if ((q.multiQuestionView && vm.questionIndex > 0) ||
                            (!q.multiQuestionView && vm.questionIndex > 0 && vm.position == summary[vm.questionIndex].minPosition)
                        ) {
                            // Stepping back into the previous entry lands on its last question:
                            // position -1 if that entry is a multi-question view, otherwise its
                            // maxPosition, for example 7.
                            vm.goToQuestionIndex(vm.questionIndex - 1)
                            val questionData = summary[vm.questionIndex]
                            vm.goToPosition(if (questionData.multiQuestionView) -1 else questionData.maxPosition)
                            vm.loadQuestionDetails()
                        } else {
                            // This is reached at the start of the first entry, where there is
                            // nothing earlier in the summary, so the step is handed to
                            // LoadChapterJob (the previous chapter, at its last question).
                            vm.viewModelScope.launch { LoadChapterJob(vm).run() }
                        }
                    } else {
                        val bookMarkList = vm.bookMarkList
                        val resource = vm.resourceProvider
                        // Bookmark mode steps back one item and shows the question id stored at
                        // the new position.
                        if (!bookMarkList.isNullOrEmpty() && vm.position > 0) {
                            vm.goToPosition(vm.position - 1)
                            vm.showQuestions(listOf(bookMarkList[vm.position].questionId))
                        } else if (!bookMarkList.isNullOrEmpty()) {
                            // At the first bookmark the position stays unchanged and only a
                            // message is shown.
                            JsonUtils.showMessage(resource.getString(2131952201))
                        } else {
                            val studyQuestionEntityList = vm.studyQuestionEntityList
                            if (!studyQuestionEntityList.isNullOrEmpty() && vm.position > 0) {
                                vm.goToPosition(vm.position - 1)
                                vm.showQuestions(listOf(studyQuestionEntityList[vm.position].questionId))
                            } else if (!studyQuestionEntityList.isNullOrEmpty()) {
                                JsonUtils.showMessage(resource.getString(2131952201))
                            }
                        }
                    }
                    // Resetting to false means the same request is not acted on a second time.
                    owner.communicatorVM.previousQuestion.setValue(false)
                }
            }

            3 -> {
                if (o as Boolean? == true) {
                    val vm = owner.viewModel as QuestionViewModel
                    val summary = vm.questionSummaryOrNull
                    if (!summary.isNullOrEmpty()) {
                        val q = summary[vm.questionIndex]
                        // Inside a single-question entry with maxPosition 7 and position 5, this
                        // moves to position 6 and reloads.
                        if (!q.multiQuestionView && vm.position < summary[vm.questionIndex].maxPosition) {
                            vm.goToPosition(vm.position + 1)
                            vm.loadQuestionDetails()
                        } else if ((vm.questionIndex < summary.size - 1 && q.multiQuestionView) ||
                            (!q.multiQuestionView && vm.questionIndex < summary.size - 1 &&
                                    vm.position == summary[vm.questionIndex].maxPosition)
                        ) {
                            vm.goToQuestionIndex(vm.questionIndex + 1)
                            val questionData = summary[vm.questionIndex]
                            // Entering the next entry starts at its first question: position -1
                            // for a multi-question view, otherwise its minPosition.
                            vm.goToPosition(if (questionData.multiQuestionView) -1 else questionData.minPosition)
                            vm.loadQuestionDetails()
                        } else {
                            // Reached only at the end of the last summary entry.
                            vm.viewModelScope.launch { LoadChapterCoroutine(vm)() }
                        }
                    } else {
                        val bookMarkList = vm.bookMarkList
                        if (!bookMarkList.isNullOrEmpty() && vm.position < bookMarkList.size - 1) {
                            vm.goToPosition(vm.position + 1)
                            vm.showQuestions(listOf(bookMarkList[vm.position].questionId))
                        } else if (!bookMarkList.isNullOrEmpty()) {
                            // At the last bookmark the bookmark source's next pages (bookmarkPages)
                            // feed actionEvent and are observed with ResultObserver kind 1, and a
                            // request is issued with ResultObserver kind 0.
                            val entity = vm.questionInteractor.bookmarkDataSource.bookmarkPages
                            // The source is detached before it is attached again, so repeated taps
                            // at the last bookmark leave it registered once.
                            vm.actionEvent.removeSource(entity)
                            val il = vm.questionInteractor.bookmarkDataSource.bookmarkPages
                            vm.actionEvent.addSource(il, CallbackObserver(11) { ResultObserver(vm, 1)(it) })
                            JsonUtils.request(false, ResultObserver(vm, 0))
                        } else {
                            val studyQuestionEntityList = vm.studyQuestionEntityList
                            if (!studyQuestionEntityList.isNullOrEmpty() && vm.position < studyQuestionEntityList.size - 1) {
                                vm.goToPosition(vm.position + 1)
                                vm.showQuestions(listOf(studyQuestionEntityList[vm.position].questionId))
                            } else if (!studyQuestionEntityList.isNullOrEmpty()) {
                                // At the last study entry nothing moves. The message id here
                                // differs from the one used at the first entry.
                                JsonUtils.showMessage(vm.resourceProvider.getString(2131952203))
                            }
                        }
                    }
                    owner.communicatorVM.nextQuestion.setValue(false)
                }
            }

            else -> {
                // The pair holds a question type id and a position within that entry. A null pair
                // does nothing.
                val pair = o as Pair<*, *>?
                if (pair != null) {
                    val vm = owner.viewModel as QuestionViewModel
                    val questionTypeId = pair.first as String
                    val position = (pair.second as Number).toInt()
                    var index = -1
                    // The first summary entry whose questionTypeId matches becomes the new
                    // questionIndex.
                    for ((i, summary) in vm.questionSummary!!.withIndex()) {
                        if (summary.questionTypeId == questionTypeId) {
                            index = i
                            break
                        }
                    }
                    vm.goToQuestionIndex(index)
                    vm.goToPosition(position)
                    vm.loadQuestionDetails()
                    // Clearing the selection to null lets a later selection of the same question
                    // post a change again.
                    owner.communicatorVM.selectedQuestion.setValue(null)
                }
            }
        }
    }
}
