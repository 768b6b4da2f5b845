/*
 * Chooses a layout and an item view model for each question from the item's viewType string. "mcq"
 * and "fill-blanks" get their own layouts and models, and any other value falls back to the
 * generic question layout. Every model receives the same questionIndex, event and shared bookmark
 * and like observables, so the lateinit fields must be assigned before the list binds.
 */
package app.question.adapter2

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.question.model.QuestionRecord
import app.question.viewmodel.McqQuestionItemViewModel
import app.question.viewmodel.QuestionItemViewModel
import app.question.viewmodel.SolutionItemViewModel
import androidx.databinding.ObservableField
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem
import com.mimevel.app.R

class QuestionAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    lateinit var event: ActionEvent
    lateinit var bookMarkObservable: ObservableField<Pair<String, Boolean>>
    lateinit var likeObservable: ObservableField<Pair<String, Pair<Boolean, Int>?>>
    /**
     * Starts at 0 and is passed unchanged to every model built, whatever the position.
     */
    var questionIndex = 0

    override fun getItemViewType(position: Int): Int {
        // The match is exact and case-sensitive: "mcq" gives item_mcq_question_list, while "MCQ"
        // falls through to item_question_list.
        return when ((items[position] as ViewTypeItem).viewType) {
            "mcq" -> {
                R.layout.item_mcq_question_list
            }
            "fill-blanks" -> {
                R.layout. item_fill_blank_question_list
            }
            else -> {
                R.layout.item_question_list
            }
        }
    }

    override fun getItem(position: Int): LifecycleOwner {
        val type = (items[position] as ViewTypeItem).viewType

        // This check must stay in step with getItemViewType, so that fill-blank layouts receive
        // SolutionItemViewModel.
        if (type == "fill-blanks") {
            val entry = items[position] as ViewTypeItem
            val payload = entry.payload as QuestionRecord
            return SolutionItemViewModel(resourceProvider, questionIndex, payload, event,bookMarkObservable,likeObservable)
        }

        if (type == "mcq") {
            val entry = items[position] as ViewTypeItem
            val payload = entry.payload as QuestionRecord
            return McqQuestionItemViewModel(resourceProvider, questionIndex, payload, event,bookMarkObservable,likeObservable)
        }

        // Every unmatched type, including unknown strings, gets QuestionItemViewModel, matching
        // the fallback layout.
        val entry = items[position] as ViewTypeItem
        val payload = entry.payload as QuestionRecord
        return QuestionItemViewModel(resourceProvider, questionIndex, payload, event,bookMarkObservable,likeObservable)
    }
}
