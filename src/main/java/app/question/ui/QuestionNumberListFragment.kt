/*
 * A child list that shows question numbers in a vertical RecyclerView through a SelectionAdapter
 * and reports taps to QuestionDetailViewModel. The adapter is built in initViewModel and attached
 * in onBindViews, where it also receives the view model's uiEvent and selectedItem, so
 * initViewModel must run first. Its rows come only from RefreshQuestionNumberList events, which
 * replace the adapter items. A QuestionNumberItemClick adds the chapter, book, question code and
 * tag to the analytics properties and passes the question to selectQuestion.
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
import app.question2.QuestionDetailViewModel
import app.quiz.QuestionNumberItemClick
import app.quiz.events.QuizEvent
import app.quiz.RefreshQuestionNumberList
import app.selection.adapter.SelectionAdapter
import app.ui.binding.RecyclerBinding
import ui.list.RecyclerViewItem as ViewTypeItem
import app.question.bookmark.QuestionRepository as QuestionStore
import modules.AppModule
import org.json.JSONObject

class QuestionNumberListFragment : BaseFragment<QuestionRepository, QuestionDetailViewModel, RecyclerBinding>() {
    override fun getScreenName() = "QuestionNumberListFragment"

    lateinit var mQuestionNumberAdapter: SelectionAdapter
    lateinit var communicatorVm: CommunicatorViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): RecyclerBinding {
        return RecyclerBinding.inflate(inflater, parent, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        // The cast throws ClassCastException for any NamedEvent that is not a QuizEvent; QuizEvent
        // kinds other than the two below are ignored.
        event as QuizEvent
        when (event) {
            is RefreshQuestionNumberList -> {
                with(mQuestionNumberAdapter){
                    // Each refresh replaces the list: a null or empty optionList leaves it empty,
                    // and three options give three rows, each wrapped with the VIEW_TYPE_ITEM tag.
                    items.clear()
                    val optionList = event.optionList
                    if (!optionList.isNullOrEmpty()) {
                        for (option in optionList) {
                            items.add(ViewTypeItem("VIEW_TYPE_ITEM", option))
                        }
                    }
                    // The items list is changed in place, so the adapter is told to redraw every
                    // row.
                    notifyDataSetChanged()
                }
            }
            is QuestionNumberItemClick -> {
                (analyticsEvent.properties as JSONObject).put("chapterId", viewModel.chapterId)
                (analyticsEvent.properties as JSONObject).put("bookId", viewModel.bookId)
                (analyticsEvent.properties as JSONObject).put("questionType", event.question.code)
                (analyticsEvent.properties as JSONObject).put("questionId", event.question.tag)
                viewModel.selectQuestion(event.question)
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel

        //Set question number adapter
        viewDataBinding.recyclerView.run {
            adapter = mQuestionNumberAdapter
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // The adapter gets the view model's own uiEvent and selectedItem objects, so both sides
        // hold the same instances.
        mQuestionNumberAdapter.event = viewModel.uiEvent
        mQuestionNumberAdapter.selectedItem = viewModel.selectedItem
    }

    override fun initViewModel() {
        val serviceAdapter = AppModule(23)
        // Built with the same fixed arguments as the repository in GoToQuestionFragment.
        repository = QuestionRepository(
            7,
            ItemDifferFactory.create(serviceAdapter),
            InteractorWrapper(QuestionStore(AppModule.u()), 13)
        )
        // One AppModule backs both the repository differ and the list adapter's differ. The
        // type list builds the same adapter with 2 in place of 1.
        mQuestionNumberAdapter = SelectionAdapter(ItemDifferFactory.create(serviceAdapter), 1)
        // Scoped to this fragment, so each new instance of this list gets its own view model.
        viewModel = ViewModelProvider(this, getViewModelFactory()).get(QuestionDetailViewModel::class.java)
        communicatorVm =
            ViewModelProvider(requireActivity()).get(CommunicatorViewModel::class.java)
    }

    override fun observeData() {
        super.observeData()
        viewModel.questionLiveData.observe(viewLifecycleOwner, ResultObserver(this, 11))
        // The list comes as RefreshQuestionNumberList on the event stream (the base only drains it), sent from
        // restoreState in onCreate before this screen observed: take that one, then follow the stream.
        (viewModel.eventLiveData.value as NamedEvent?)?.let { onUiEvent(it) }
        viewModel.eventLiveData.observe(viewLifecycleOwner, ResultObserver(this, 7))
    }
}
