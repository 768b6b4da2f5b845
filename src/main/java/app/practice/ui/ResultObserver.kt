/*
 * Routes LiveData emissions to many different screens through one Observer type, with the
 * constructor's kind choosing a branch. Each branch casts target to one fragment class and value
 * to one data type, so a kind paired with the wrong fragment or LiveData throws
 * ClassCastException. List branches either clear and refill an adapter, wrapping each element as a
 * "VIEW_TYPE_ITEM" item, or call updateItems with an index and a list. Event branches forward a
 * NamedEvent to the fragment and report sticky events to analytics. Other branches drive
 * view-model state or post to communicatorVm.
 */
package app.practice.ui

import app.bookmark.menu.BookSummary
import app.base.ui.BaseBottomSheetFragment
import app.base.ui.BaseDialogFragment
import app.base.ui.BaseFragment
import app.callbacks.TextHelper
import app.chapter.ChapterEntity
import app.chapter.ChapterListFragment
import almelin.ItemComparator
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import app.lifecycle.NamedEvent
import app.onboarding.OnboardingFragment
import app.study.detail.StudyDetailFragment as PagedListFragment
import app.plan.store.BoardEntity
import app.practice.fragment.PracticeTestReviewFragment
import app.practicetest.attempt.PracticeTestReviewViewModel
import app.practicetest.cache.PracticeTestEntity
import S5.PracticeTestListFragment
import app.practicetest.ui.PracticeTestViewModel
import app.practicetest.view2.PracticeTestFragment
import app.changeclass.ChangeClassBottomSheetFragment as ProfileFragment
import app.profileedit.ProfileViewModel
import app.question.model.QuestionEditState
import app.question.ui.QuestionNumberListFragment
import app.question.ui.QuestionTypeListFragment
import app.question2.QuestionDetailViewModel
import app.question2.QuestionTypeViewModel
import app.quanonex.QuanoNexFragment
import app.study.list.StudyListFragment
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookmarkEntity
import trending.TrendingFragment
import app.ui.binding.BaseAdBinding
import app.ui.binding.FragmentListBinding
import app.ui.binding.ShimmerListBinding
import app.viewmodel2.StudyViewModel
import ui.list.RecyclerViewItem as ViewTypeItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.json.JSONObject

// Observer shared by several screens; kind selects which screen's handler runs.
class ResultObserver(val target: Fragment, val kind: Int) : Observer<Any?> {
    /**
     * Any kind other than 0 to 14 falls through to the chapter-list branch at the end.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // The old items are cleared before the refill, so a null or empty list leaves the
                // grid empty. A list of 3 summaries gives exactly 3 items and one full
                // notifyDataSetChanged.
                val x = value as List<BookSummary>?
                val obj = target as AlmeLinListFragment
                val adapter = obj.mAdapter
                adapter.items.clear()
                if (x != null && x.isNotEmpty()) {
                    for (item in x) {
                        adapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
                    }
                }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val x = value as List<Any>?
                val obj = target as PracticeTestReviewFragment
                // The shimmer stops on every emission. A non-empty list is shown at the view
                // model's currentIndex, while null or empty resets the adapter to index 0 with no
                // items.
                obj.getViewDataBinding().run { this as ShimmerListBinding; shimmerView.stopShimmer() }
                if (x != null && x.isNotEmpty()) {
                    obj.getViewDataBinding().run { this as ShimmerListBinding; recyclerView.removeAllViews() }
                    obj.getAdapter().updateItems((obj.getViewModel() as PracticeTestReviewViewModel).currentIndex, x)
                } else {
                    obj.getAdapter().updateItems(0, emptyList())
                }
            }
            2 -> {
                val x = value as List<Any>?
                val obj = target as PracticeTestFragment
                obj.getViewDataBinding().run { this as FragmentListBinding; shimmerLayout.stopShimmer() }
                if (x != null && x.isNotEmpty()) {
                    obj.getViewDataBinding().run { this as FragmentListBinding; recyclerView.removeAllViews() }
                    obj.getAdapter().updateItems((obj.getViewModel() as PracticeTestViewModel).currentIndex, x)
                } else {
                    obj.getAdapter().updateItems(0, emptyList())
                }
            }
            3 -> {
                val x = value as List<PracticeTestEntity>?
                val obj = target as PracticeTestListFragment
                val adapter = obj.mAdapter
                adapter.items.clear()
                if (x != null && x.isNotEmpty()) {
                    for (item in x) {
                        adapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
                    }
                }
                adapter.notifyDataSetChanged()
            }
            4 -> {
                // This is a cast to a non-null type, so a null value throws here.
                val x = value as FetchResult<Any>
                val obj = target as QuanoNexFragment
                val vm = obj.getViewModel() as StudyViewModel
                when (x) {
                    is FetchSuccess -> {
                        // FetchSuccess passes 8 to both the tracker visibility and the timer
                        // state. ErrorResult passes 0 to the tracker and 8 to the timer, then
                        // shows the error code. FetchLoading passes 8 to the tracker and 0 to the
                        // timer.
                        vm.progressTracker.visibility.h(8)
                        vm.timerState.h(8)
                    }
                    is ErrorResult -> {
                        vm.progressTracker.visibility.h(0)
                        vm.timerState.h(8)
                        vm.progressTracker.showError(x.error.errorCode)
                    }
                    is FetchLoading -> {
                        vm.progressTracker.visibility.h(8)
                        vm.timerState.h(0)
                    }
                }
            }
            5 -> {
                val x = value as NamedEvent?
                val obj = target as BaseBottomSheetFragment<*, *, *>
                // A null event throws at x!!. Sticky events are logged with no payload before the
                // fragment handles them.
                if (x!!.sticky) {
                    TextHelper.logAnalyticsEvent(x.eventName, null)
                }
                obj.handleEvent(x)
            }
            6 -> {
                val x = value as NamedEvent?
                val obj = target as BaseDialogFragment<*, *, *>
                if (x!!.sticky) {
                    TextHelper.logAnalyticsEvent(x.eventName, null)
                }
                obj.onUiEvent(x)
            }
            7 -> {
                val x = value as NamedEvent?
                val obj = target as BaseFragment<*, *, *>
                // Unlike kinds 5 and 6, the event is handled before any logging takes place.
                obj.onUiEvent(x!!)
                if (x.sticky) {
                    // Attach the screen name to the pending payload, then start a fresh one
                    val name = obj.getScreenName()
                    // put returns the same JSONObject, so bundle and temp both point at the old
                    // buffer contents. Replacing buffer.value afterwards leaves that object for
                    // the log call, and new entries start in an empty buffer. With buffer {"a":1}
                    // on AlmeLinListFragment, the log gets {"a":1,"screen":"AlmeLinListFragment"}
                    // and the buffer becomes {}.
                    val bundle = (obj.buffer.value as JSONObject).put("screen", name)
                    val temp = bundle
                    obj.buffer.value = JSONObject()
                    TextHelper.logAnalyticsEvent(x.eventName, temp)
                }
            }
            8 -> {
                val x = value as List<BoardEntity>
                val obj = target as OnboardingFragment
                // The board adapter gets the whole sorted list, and the class adapter gets the
                // grades of the first sorted board. An empty list throws at sorted[0], and null
                // grades pass null to setItems.
                val sorted = x.sortedWith(ItemComparator(7))
                val boardAdapter = obj.mBoardAdapter
                boardAdapter.setItems(sorted)
                val classAdapter = obj.getClassAdapter()
                val classes = (sorted[0] as BoardEntity).grades
                classAdapter.setItems(classes?.let { it.sortedWith(ItemComparator(8)) })
            }
            9 -> {
                val x = value as Pair<*, *>
                val obj = target as PagedListFragment
                // The Pair carries the start index first and the list second. A null or empty list
                // resets to index 0 with no items.
                val xs = x.second as Collection<*>?
                if (!xs.isNullOrEmpty()) {
                    obj.getAdapter().updateItems((x.first as Number).toInt(), x.second as List<Any>)
                } else {
                    obj.getAdapter().updateItems(0, emptyList())
                }
            }
            10 -> {
                val x = value as List<studylist.StudyListEntity>?
                val obj = target as StudyListFragment
                val adapter = obj.mAdapter
                adapter.items.clear()
                if (x != null && x.isNotEmpty()) {
                    for (item in x) {
                        adapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
                    }
                }
                adapter.notifyDataSetChanged()
            }
            11 -> {
                val x = value as QuestionEditState
                val obj = target as QuestionNumberListFragment
                // questionState is pushed only when its current value differs from the selected
                // question's label.
                if (obj.communicatorVm.questionState.value != (obj.getViewModel() as QuestionDetailViewModel).selectedQuestion.get()) {
                    obj.communicatorVm.questionState.postValue(x)
                }
            }
            12 -> {
                val x = value as QuestionEditState
                val obj = target as QuestionTypeListFragment
                if (obj.communicatorVm.questionTypeState.value != (obj.getViewModel() as QuestionTypeViewModel).selectedQuestionType.get()) {
                    // This runs only when the stored type state differs from the selected type. It
                    // posts whether the current index differs from the selected index, then the
                    // new type state, then null to clear the question state.
                    obj.communicatorVm.typeChanged.postValue((obj.getViewModel() as QuestionTypeViewModel).currentQuestionTypeIndex != (obj.getViewModel() as QuestionTypeViewModel).selectedQuestionTypeIndex)
                    obj.communicatorVm.questionTypeState.postValue(x)
                    obj.communicatorVm.questionState.postValue(null)
                }
            }
            13 -> {
                val x = value as FetchResult<List<BoardEntity>>
                val obj = target as ProfileFragment
                when (x) {
                    is FetchSuccess -> {
                        obj.mBoardAdapter.setItems(x.data?.let { it.sortedWith(ItemComparator(15)) })
                        // Results that are not FetchSuccess are ignored. first throws
                        // NoSuchElementException when no board id equals the saved board value.
                        val savedBoard = x.data.first { it.id == (obj.getViewModel() as ProfileViewModel).savedBoard.value }
                        obj.getSubjectAdapter()
                            .setItems(
                                savedBoard.grades?.let {
                                    it.sortedWith(ItemComparator(16))
                                }
                            )
                    }
                    else -> {}
                }
            }
            14 -> {
                val x = value as List<Any>?
                val obj = target as TrendingFragment
                // The list goes to setItems as-is, including null.
                obj.mTrendingAdapter.setItems(x)
            }
            else -> {
                val x = value as List<ChapterEntity>?
                val obj = target as ChapterListFragment
                // The shimmer is stopped before the chapter items are cleared and refilled, and it
                // stops even when the list is null or empty.
                obj.getViewDataBinding().run { this as BaseAdBinding; mShimmerLayout.stopShimmer() }
                val adapter = obj.mChapterListAdapter
                adapter.items.clear()
                if (x != null && x.isNotEmpty()) {
                    for (item in x) {
                        adapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
