/*
 * Feeds a question's answer choices into a list, building one row view model per choice.
 * setChoices tags each choice as multi or single by the question's reference and refreshes the
 * list. getItem then builds a QuizChoiceItem for multi rows, binding its content, selection
 * observer and style at once, or a QuizChoiceItemVM otherwise. All rows share the adapter's
 * selection, submitted and answer-visibility observables and its event. Those lateinit fields must
 * be set before any row is built, and questionEntity before setChoices.
 */
package app.question.adapter

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.practicetest.ui.QuizChoiceItem
import app.practicetest.ui.QuizChoiceItemVM
import app.question.model.QuestionRecord
import com.mimevel.app.R
import com.mimevel.app.question.data.remote.model.QuizChoice
import app.observable.ObservableBoolean
import app.observable.ObservableString
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem

class MultiChoiceAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    lateinit var questionEntity: QuestionRecord
    lateinit var selectedChoice: ObservableString
    lateinit var isSubmittedAnswer: ObservableBoolean
    lateinit var answerVisibilityObservable: ObservableBoolean
    lateinit var event: ActionEvent
    var solutionIds = emptyList<String>()

    /** The names the question row (ItemPracticeTestQuestionVM) hands the two flags over by. */
    @set:JvmName("setSubmittedAnswerFlag")
    var submittedAnswer: ObservableBoolean
        get() = isSubmittedAnswer
        set(value) { isSubmittedAnswer = value }
    var answerVisibility: ObservableBoolean
        get() = answerVisibilityObservable
        set(value) { answerVisibilityObservable = value }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same choice layout; the split between multi and single rows happens
        // in getItem, not by view type.
        return R.layout.item_practice_test_choice
    }

    override fun getItem(position: Int): LifecycleOwner {
        val item = items[position] as ViewTypeItem
        val choice = item.payload as QuizChoice
		if(item.viewType == "VIEW_TYPE_MULTI") {
			val itemVM = QuizChoiceItem(resourceProvider, questionEntity, choice, solutionIds, selectedChoice,
				event, isSubmittedAnswer, answerVisibilityObservable)
			itemVM.applyChoiceContent()
			itemVM.observeSelection(selectedChoice)
			itemVM.applyChoiceStyle(selectedChoice.b as List<Int>, isSubmittedAnswer.b, answerVisibilityObservable.b)
			return itemVM
		} else {
			return QuizChoiceItemVM(resourceProvider, questionEntity, choice, solutionIds, selectedChoice,
				event, isSubmittedAnswer, answerVisibilityObservable)
		}
    }

    fun setChoices(choices: List<QuizChoice>){
		items.clear()
        if (!choices.isNullOrEmpty()) {
            for (record in choices) {
				// Only the exact reference "multiChoice" yields multi rows; any other value,
				// including null, yields single rows.
				if(questionEntity.reference == "multiChoice") {
					items.add(ViewTypeItem("VIEW_TYPE_MULTI", record))
				} else {
					items.add(ViewTypeItem("VIEW_TYPE_SINGLE", record))
				}
            }
        }
        notifyDataSetChanged()
    }
}

/** Binds the choice's text or html content (QuizChoiceItemVM.bindChoiceContent). */
fun QuizChoiceItemVM.applyChoiceContent() = bindChoiceContent()
