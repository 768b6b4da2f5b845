package app.question.adapter2

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.question.model.QuestionRecord
import app.question.viewmodel.McqQuestionItemViewModel
import app.question.viewmodel.QuestionItemViewModel
import app.question.viewmodel.SolutionItemViewModel
import observable.ObservableString
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.ViewTypeItem

class QuestionAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    /**
     * Set these three before the first getItem call. Every row shares the same instances.
     */
    lateinit var event: ActionEvent
    lateinit var bookMarkObservable: ObservableString
    lateinit var likeObservable: ObservableString
    /**
     * The same questionIndex goes to every row, whatever its position.
     */
    var questionIndex = 0

    /**
     * "mcq" and "fill-blanks" get their own layouts and anything else gets item_question. Keep
     * this in step with getItem so each layout gets its matching view model.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((items[position] as ViewTypeItem).viewType) {
            "mcq" -> {
                R.layout.item_mcq_question
            }
            "fill-blanks" -> {
                R.layout. item_solution
            }
            else -> {
                R.layout.item_question
            }
        }
    }

    /**
     * Every view type expects a QuestionRecord payload.
     */
    override fun getItem(position: Int): LifecycleOwner {
        val type = (items[position] as ViewTypeItem).viewType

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

        val entry = items[position] as ViewTypeItem
        val payload = entry.payload as QuestionRecord
        return QuestionItemViewModel(resourceProvider, questionIndex, payload, event,bookMarkObservable,likeObservable)
    }
}
