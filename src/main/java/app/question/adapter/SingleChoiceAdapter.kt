package app.question.adapter

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.practicetest.ui.PracticeQuestionItemVM
import app.question.model.QuestionRecord
import com.mimevel.app.R
import app.observable.ObservableBoolean as f_2
import app.observable.ObservableString as g_2
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem

/**
 * Every row uses one layout. All lateinit fields must be assigned before the first getItem, or it
 * throws UninitializedPropertyAccessException.
 */
class SingleChoiceAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    lateinit var event: ActionEvent
    lateinit var selectedChoice: g_2
    lateinit var isSubmittedAnswer: f_2
    lateinit var answerVisibilityObservable: f_2
    lateinit var timerObservable: g_2

    var questionNumber = 0

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_practice_test_question
    }

    override fun getItem(position: Int): LifecycleOwner {
        val item = items[position] as ViewTypeItem
        val questionRecord = item.payload as QuestionRecord
        // Each call builds a new item view model, and all of them receive the same questionNumber.
        return PracticeQuestionItemVM(resourceProvider, questionRecord, questionNumber, event, selectedChoice,
                isSubmittedAnswer, answerVisibilityObservable, timerObservable)
    }

    fun setItems(startQuestion: Int, records: List<QuestionRecord>?) {
        items.clear()
        questionNumber = startQuestion
        // Null or empty records still clear the list and refresh the view.
        if (!records.isNullOrEmpty()) {
            for (record in records) {
                // The record's subject is stored as the view type, but getItemViewType ignores it.
                items.add(ViewTypeItem(record.subject, record))
            }
        }
        notifyDataSetChanged()
    }

    /** Shows these questions, numbered from [startQuestion] (the practice screens' refresh). */
    @Suppress("UNCHECKED_CAST")
    fun updateItems(startQuestion: Int, records: List<Any>) = setItems(startQuestion, records as List<QuestionRecord>)
}
