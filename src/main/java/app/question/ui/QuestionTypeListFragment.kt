/*
 * A child list that shows question types in a vertical RecyclerView through a SelectionAdapter and
 * reports taps to QuestionTypeViewModel. Rows come only from RefreshOptionList events, which
 * replace the adapter items. A QuestionTypeItemClick adds the chapter, book and type code to the
 * analytics properties and calls selectQuestionType with the type and its row position.
 * initViewModel creates the adapter that onBindViews attaches and links to the view model's
 * uiEvent and selectedItem, so the two must run in that order.
 */
package app.question.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.BaseFragment
import app.diff.ItemDifferFactory
import app.lifecycle.NamedEvent
import app.practice.ui.ResultObserver
import app.practicetest.cache.ModeDispatcher as QuestionRepository
import app.question2.CommunicatorViewModel
import app.question2.QuestionTypeViewModel
import app.quiz.QuestionTypeItemClick
import app.quiz.events.QuizEvent
import app.quiz.RefreshOptionList
import app.selection.adapter.SelectionAdapter
import app.ui.binding.BaseSelectorBinding
import ui.list.RecyclerViewItem as ViewTypeItem
import app.question.bookmark.QuestionRepository as QuestionStore
import modules.AppModule
import org.json.JSONObject

class QuestionTypeListFragment : BaseFragment<QuestionRepository, QuestionTypeViewModel, BaseSelectorBinding>() {
    override fun getScreenName() = "QuestionTypeListFragment"

    lateinit var mQuestionTypeAdapter: SelectionAdapter
    lateinit var communicatorVm: CommunicatorViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): BaseSelectorBinding {
        return BaseSelectorBinding.inflate(inflater, parent, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        // Any NamedEvent that is not a QuizEvent makes this cast throw; QuizEvent kinds not
        // matched below fall through unhandled.
        event as QuizEvent
        when (event) {
            is RefreshOptionList -> {
                with(mQuestionTypeAdapter) {
                    // Clearing first makes each refresh a full replacement: a null or empty
                    // optionList empties the list, and two options give two VIEW_TYPE_ITEM rows.
                    items.clear()
                    val optionList = event.optionList
                    if (!optionList.isNullOrEmpty()) {
                        for (option in optionList) {
                            items.add(ViewTypeItem("VIEW_TYPE_ITEM", option))
                        }
                    }
                    // The rows were changed in place, so every row is redrawn.
                    notifyDataSetChanged()
                }
            }
            is QuestionTypeItemClick -> {
                (analyticsEvent.properties as JSONObject).put("chapterId", viewModel.chapterId)
                (analyticsEvent.properties as JSONObject).put("bookId", viewModel.bookId)
                (analyticsEvent.properties as JSONObject).put("questionType", event.questionType.code)

                // The position goes along with the type; unlike in the number list, the analytics
                // here carry no question id.
                viewModel.selectQuestionType(event.questionType, event.position)
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.mRecyclerView.run {
            adapter = mQuestionTypeAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // The adapter holds the view model's own uiEvent and selectedItem objects, so both sides
        // see the same instances.
        mQuestionTypeAdapter.event = viewModel.uiEvent
        mQuestionTypeAdapter.selectedItem = viewModel.selectedItem
    }

    override fun initViewModel() {
        val serviceAdapter = AppModule(23)
        repository = QuestionRepository(
            7,
            ItemDifferFactory.create(serviceAdapter),
            InteractorWrapper(QuestionStore(AppModule.u()), 13)
        )
        // The same AppModule backs both differs. The number list builds this adapter with 1
        // in place of 2.
        mQuestionTypeAdapter = SelectionAdapter(ItemDifferFactory.create(serviceAdapter), 2)
        // Scoped to this fragment, while communicatorVm below is shared through the activity with
        // GoToQuestionFragment.
        viewModel = ViewModelProvider(this, getViewModelFactory()).get(QuestionTypeViewModel::class.java)
        communicatorVm =
            ViewModelProvider(requireActivity()).get(CommunicatorViewModel::class.java)
    }

    override fun observeData() {
        super.observeData()
        viewModel.questionTypeLiveData.observe(viewLifecycleOwner, ResultObserver(this, 12))
        // The list comes as RefreshOptionList on the event stream (the base only drains it), sent from
        // restoreState in onCreate before this screen observed: take that one, then follow the stream.
        (viewModel.eventLiveData.value as NamedEvent?)?.let { onUiEvent(it) }
        viewModel.eventLiveData.observe(viewLifecycleOwner, ResultObserver(this, 7))
    }

}
