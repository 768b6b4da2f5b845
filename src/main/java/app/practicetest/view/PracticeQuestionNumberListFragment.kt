/*
 * Shows the practice test's questions as a list and reports the user's choice to other screens
 * through FragmentResultBus. initViewModel builds the dependencies, the adapter and the
 * PracticeTestViewModel. onBindViews then attaches the adapter and routes its item events to the
 * view model's actionEvent, and those events come back through onUiEvent. Picking a question posts
 * code 105 with an index. Viewing results posts 106, after ViewResultConfirmationDialog confirms
 * when a question is unattempted; the dialog's answer arrives in notifyResult.
 */
package app.practicetest.view

import androidx.core.content.ContextCompat
import app.binding.BindingMapper
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.ToolbarFragment
import app.lifecycle.NamedEvent
import app.practicetest.adapter.PracticeTestSectionAdapter
import app.practicetest2.PracticeTestViewModel
import app.practicetest.data.db.PracticeTestSectionEntity
import app.quiz.events.ItemGoToQuestionClick
import app.quiz.events.QuizEvent
import app.quiz.events.RefreshQuestionNumberList
import app.quiz.events.ViewResultClickEvent
import app.ui.binding.LinearListBinding
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import model.ComponentBuilder
import app.diff.ItemDifferFactory
import androidx.lifecycle.ViewModelProvider
import app.callbacks.orZero
import app.callbacks.showDialogSafely
import modules.AppModule
import ui.list.DividerItemDecoration
import ui.list.RecyclerViewItem as ViewTypeItem

class PracticeQuestionNumberListFragment :
    ToolbarFragment<ComponentBuilder, PracticeTestViewModel, LinearListBinding>(),
    ViewResultConfirmationListener {
    /**
     * Assigned only in initViewModel; any earlier use throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: PracticeTestSectionAdapter

    override fun getScreenName() = "PracticeQuestionNumberListFragment"

    override fun createViewBinding(layoutInflater: LayoutInflater, parentView: ViewGroup?): BindingMapper = LinearListBinding.inflate(layoutInflater, parentView, false)

    override fun onUiEvent(event: NamedEvent) {
        // Any event that is not a QuizEvent makes this cast throw; QuizEvents of other types match
        // no branch and are ignored.
        event as QuizEvent
        when (event) {
            is RefreshQuestionNumberList -> {
                val questionAttempts = event.questionAttempts
                val selectedQuestionIndex = event.selectedQuestionIndex
                val list = event.questionList
                // Selection and attempt state are set before the items are rebuilt, so the single
                // notifyDataSetChanged redraws with all of them in place.
                mAdapter.selectedPosition = selectedQuestionIndex
                mAdapter.stateMap = questionAttempts
                val questionList = mAdapter.items
                questionList.clear()
                if (list.isNotEmpty()) {
                    for (item in list) {
                        questionList.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
                    }
                }
                mAdapter.notifyDataSetChanged()
                // Keep the selected question visible
                val scrollPositionUp = selectedQuestionIndex - 6
                if (selectedQuestionIndex == list.size - 1) {
                    viewDataBinding.itemList.scrollToPosition(selectedQuestionIndex)
                } else if (scrollPositionUp > 0) {
                    viewDataBinding.itemList.scrollToPosition(scrollPositionUp)
                }
            }

            is ItemGoToQuestionClick -> {
                // The screen is left first; the index is posted only when it differs from the
                // current one, so tapping the current question just goes back.
                navigateBack()
                val currentQuestionIndex = viewModel.questionIndex
                val selectedPosition = event.position
                // The !! throws NullPointerException when the view model has no current question
                // index.
                if (!(currentQuestionIndex!!.equals(selectedPosition))) {
                    val bundle = Bundle()
                    bundle.putInt("BUNDLE_QUESTION_INDEX", selectedPosition)
                    FragmentResultBus.postEvent(FragmentResultEvent(105, Activity.RESULT_OK, bundle))
                }
            }

            is ViewResultClickEvent -> {
                // The dialog appears only outside review mode for an unattempted question;
                // otherwise the result is confirmed at once.
                if (!viewModel.isReview && event.isUnAttemptedQuestion) {
                    val dialog = ViewResultConfirmationDialog()
                    dialog.arguments = null
                    showDialogSafely("ViewResultConfirmationDialog", dialog)
                } else {
                    notifyResult(true)
                }
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.viewModel = viewModel
        viewDataBinding.itemList.adapter = mAdapter
        viewDataBinding.itemList.layoutManager = LinearLayoutManager(requireContext())
        mAdapter.event = viewModel.actionEvent
        val itemDecoration = DividerItemDecoration(activity, true)
        itemDecoration.paint.setColor(ContextCompat.getColor(requireContext(), 2131034278))
        viewDataBinding.itemList.addItemDecoration(itemDecoration)
    }

    /**
     * true posts code 106 with no bundle to show results; false posts 105 with the index of a
     * question to open. Both branches first navigate back.
     */
    override fun notifyResult(isConfirmed: Boolean) {
        if (isConfirmed) {
            navigateBack()
            FragmentResultBus.postEvent(
                FragmentResultEvent(
                    106,
                    Activity.RESULT_OK,
                    null,
                ),
            )
        } else {
            navigateBack()
            val bundle = Bundle()
            val attemptSummary = viewModel.attemptSummary
            // Go to the first question that has not been attempted yet
            var selectedIndex = 0
            if (attemptSummary != null) {
                val attemptMap = attemptSummary.attempts
                if (!viewModel.questionList.isNullOrEmpty()) {
                    val questionCount = viewModel.questionList?.size.orZero()
                    for (index in 0 until questionCount) {
                        // Each element is cast to PracticeTestSectionEntity, so an element of
                        // another type throws ClassCastException.
                        if (!attemptMap.keys.contains((viewModel.questionList[index] as PracticeTestSectionEntity).questionId)) {
                            selectedIndex = index
                            break
                        }
                    }
                }
            }
            bundle.putInt("BUNDLE_QUESTION_INDEX", selectedIndex)
            FragmentResultBus.postEvent(
                FragmentResultEvent(
                    105,
                    Activity.RESULT_OK,
                    bundle,
                ),
            )
        }
    }

    override fun initViewModel() {
        val coreModule = AppModule(4)
        val listModule = AppModule(23)
        val featureModule = AppModule(28)
        val pickerModule = AppModule(13)
        val bindingModule = AppModule(0)
        val formatModule = AppModule(15)
        dependencies = ComponentBuilder(coreModule, listModule, featureModule, pickerModule, bindingModule, formatModule).dependencies()
        // The adapter's differ uses the same listModule instance that was passed to
        // ComponentBuilder.
        mAdapter = PracticeTestSectionAdapter(ItemDifferFactory.create(listModule))
        val factory = viewModelFactory
        val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        val modelClass = PracticeTestViewModel::class
        // The key uses the prefix ViewModelProvider gives default keys, so one instance per class
        // is kept in this fragment's viewModelStore.
        val qualifiedName = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, modelClass.java)
    }
}
