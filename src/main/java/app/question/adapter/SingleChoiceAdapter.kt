/*
 * Lists practice questions, one PracticeQuestionItemVM per record. All rows share the adapter's
 * event, selection, submitted, visibility and timer observables, which must be set before any row
 * is built. setItems replaces the list, stores the starting question number and refreshes;
 * updateItems is the untyped entry to the same path.
 */
package app.question.adapter

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.practicetest.ui.PracticeQuestionItemVM
import app.question.model.QuestionRecord
import com.mimevel.app.R
import app.observable.ObservableBoolean
import app.observable.ObservableString
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem

class SingleChoiceAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    lateinit var event: ActionEvent
    lateinit var selectedChoice: ObservableString
    lateinit var isSubmittedAnswer: ObservableBoolean
    lateinit var answerVisibilityObservable: ObservableBoolean
    lateinit var timerObservable: ObservableString

    /**
     * This value is passed unchanged to every row, so each row gets the starting number rather
     * than a number from its own position.
     */
    var questionNumber = 0

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_practice_test_question
    }

    override fun getItem(position: Int): LifecycleOwner {
        val item = items[position] as ViewTypeItem
        val questionRecord = item.payload as QuestionRecord
        return PracticeQuestionItemVM(resourceProvider, questionRecord, questionNumber, event, selectedChoice,
                isSubmittedAnswer, answerVisibilityObservable, timerObservable)
    }

    fun setItems(startQuestion: Int, records: List<QuestionRecord>?) {
        items.clear()
        questionNumber = startQuestion
        if (!records.isNullOrEmpty()) {
            for (record in records) {
                // The record's subject becomes the row's view type tag, though getItemViewType
                // ignores it and returns one layout.
                items.add(ViewTypeItem(record.subject, record))
            }
        }
        notifyDataSetChanged()
    }

    /** Shows these questions, numbered from [startQuestion] (the practice screens' refresh). */
    @Suppress("UNCHECKED_CAST")
    fun updateItems(startQuestion: Int, records: List<Any>) = setItems(startQuestion, records as List<QuestionRecord>)
}
