/*
 * A toolbar screen with a side navigation view that switches between an exercise tab listing
 * question types and a question tab listing question numbers. Each tab places a child list
 * fragment in rightContainer, with arguments copied from ChapterQuestionViewModel. Values on the
 * activity-scoped CommunicatorViewModel reach that view model through QuestionObserver, so a later
 * tab switch passes the latest choice on. An ApplyClickEvent records analytics properties, posts
 * the chosen type and position to ParentCommunicatorViewModel as a MoreResult, and leaves the
 * screen. initViewModel has to run before observeData and the show methods, because all of them
 * use the view models it sets.
 */
package app.question.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import app.interactor.InteractorWrapper
import androidx.lifecycle.ViewModelProvider
import com.mimevel.app.R
import app.base.ui.ToolbarFragment
import app.diff.ItemDifferFactory
import app.lifecycle.NamedEvent
import app.presentation.ParentCommunicatorViewModel
import app.practicetest.cache.ModeDispatcher as QuestionRepository
import app.question.model.MoreResult
import app.question2.ChapterQuestionViewModel
import app.question2.CommunicatorViewModel
import app.quiz.ApplyClickEvent
import app.ui.binding.NavigationViewBinding
import app.question.bookmark.QuestionRepository as QuestionStore
import modules.AppModule
import org.json.JSONObject

class GoToQuestionFragment : ToolbarFragment<QuestionRepository, ChapterQuestionViewModel, NavigationViewBinding>() {

    override fun getScreenName() = "GoToQuestionFragment"

    /**
     * Opened first by onViewReady; it must equal one of the two strings that selectTab checks, or
     * no panel is shown.
     */
    val defaultTab = "EXERCISE"
    /**
     * Both fields come from the activity's ViewModelProvider, and the two list fragments also
     * fetch CommunicatorViewModel from requireActivity, so all three screens share the same
     * instance.
     */
    lateinit var communicatorVm: CommunicatorViewModel
    lateinit var mParentCommunicatorVM: ParentCommunicatorViewModel

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): NavigationViewBinding {
        return NavigationViewBinding.inflate(inflater, parent, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ApplyClickEvent -> {
                (analyticsEvent.properties as JSONObject).put("chapterId", viewModel.chapterId)
                (analyticsEvent.properties as JSONObject).put("bookId", viewModel.bookId)
                (analyticsEvent.properties as JSONObject).put("questionType", event.selectedQuestionTypeId)
                (analyticsEvent.properties as JSONObject).put("questionNumber", event.questionPosition)
                // Written to an activity-scoped model before navigateBack, so the choice outlives
                // this fragment.
                mParentCommunicatorVM.selectedQuestion.value =
                    MoreResult(
                        event.selectedQuestionTypeId,
                        event.questionPosition
                    )
                navigateBack()
            }
        }
    }

    override fun onViewReady() {
        viewDataBinding.navigationView.setNavigationItemSelectedListener(::onNavigationItemSelected)
        selectTab(defaultTab)
    }

    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_exercise -> selectTab("EXERCISE")
            R.id.menu_question -> selectTab("QUESTION")
        }
        // Returning false tells NavigationView not to mark the item itself; selectTab sets the
        // checked states instead.
        return false
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.setNavigationModel(viewModel)
    }

    override fun initViewModel() {
        repository = QuestionRepository(
            7,
            ItemDifferFactory.create(AppModule(23)),
            InteractorWrapper(QuestionStore(AppModule.u()), 13)
        )
        viewModel = ViewModelProvider(this, getViewModelFactory()).get(ChapterQuestionViewModel::class.java)
        communicatorVm =
            ViewModelProvider(requireActivity()).get(CommunicatorViewModel::class.java)
        mParentCommunicatorVM =
            ViewModelProvider(requireActivity()).get(ParentCommunicatorViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a destroy that comes before initViewModel assigned the field, where
        // reading it would throw.
        if (::communicatorVm.isInitialized) {
            // The view lifecycle has already ended here, so the observers from observeData are
            // gone and these nulls only reset what the activity-scoped model holds for its next
            // reader.
            communicatorVm.selectedQuestion.value = null
            communicatorVm.currentQuestion.value = null
        }
    }

    override fun observeData() {
        super.observeData()

        // The second argument picks the QuestionObserver branch: 0 copies currentQuestion, 1
        // copies selectedQuestion and 2 handles runSelected.
        communicatorVm.currentQuestion.observe(
            viewLifecycleOwner,
            QuestionObserver(this, 0)
        )
        communicatorVm.selectedQuestion.observe(
            viewLifecycleOwner,
            QuestionObserver(this, 1)
        )
        communicatorVm.runSelected.observe(
            viewLifecycleOwner,
            QuestionObserver(this, 2)
        )
    }

    /**
     * The arguments are a snapshot of the view model at call time; later changes reach the list
     * only when a tab is selected again.
     */
    fun showQuestionFragment() {
        val argument = Bundle()
        argument.putString("BUNDLE_BOOK_ID", viewModel.bookId)
        argument.putString("BUNDLE_CHAPTER_ID", viewModel.chapterId)
        argument.putSerializable("BUNDLE_QUESTION_TYPE", viewModel.currentQuestion)
        argument.putSerializable("BUNDLE_QUESTION", viewModel.selectedQuestion)
        argument.putInt("BUNDLE_SELECTED_QUESTION", viewModel.selectedQuestionIndex)
        val questionNumberListFragment = QuestionNumberListFragment()
        questionNumberListFragment.arguments = argument
        addChildFragment(questionNumberListFragment, R.id.rightContainer)
    }

    fun showQuestionTypeFragment() {
        val argument = Bundle()
        argument.putString("BUNDLE_BOOK_ID", viewModel.bookId)
        argument.putString("BUNDLE_CHAPTER_ID", viewModel.chapterId)
        argument.putSerializable("BUNDLE_QUESTION_TYPE", viewModel.currentQuestion)
        // Unlike the question panel, this one gets the selected type index instead of the selected
        // question and its index.
        argument.putInt("BUNDLE_SELECTED_QUESTION_TYPE", viewModel.selectedQuestionType)
        val questionTypeListFragment = QuestionTypeListFragment()
        questionTypeListFragment.arguments = argument
        addChildFragment(questionTypeListFragment, R.id.rightContainer)
    }

    /** The question-number panel (the navigation's question tab). */
    fun showQuestions() = showQuestionFragment()

    /** The exercise (question type) panel (the navigation's exercise tab). */
    fun showExercises() = showQuestionTypeFragment()

    /**
     * Any string other than the two checked here does nothing: no panel is added and the menu
     * checks stay as they were.
     */
    fun selectTab(questionType: String) {
        if (questionType == "EXERCISE") {
            showQuestionTypeFragment()
            viewDataBinding.navigationView.menu.findItem(R.id.menu_exercise).isChecked = true
            viewDataBinding.navigationView.menu.findItem(R.id.menu_question).isChecked = false
        } else if (questionType == "QUESTION") {
            showQuestionFragment()
            viewDataBinding.navigationView.menu.findItem(R.id.menu_exercise).isChecked = false
            viewDataBinding.navigationView.menu.findItem(R.id.menu_question).isChecked = true
        }
    }
}
