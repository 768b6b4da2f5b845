/*
 * Renders every position with the exam-tag layout and turns each item's ExamDetails payload into a
 * new ExamHeaderItem.
 */
package app.question.adapter2

import app.database.migration.ResourceProvider
import app.question.viewmodel.ExamHeaderItem
import com.mimevel.app.question.data.remote.model.ExamDetails
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem
import com.mimevel.app.R

class ExamAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_exam_tag
    }

    override fun getItem(position: Int): LifecycleOwner {
        // Each item must be a ViewTypeItem carrying ExamDetails; anything else throws
        // ClassCastException here.
        val entry = items[position] as ViewTypeItem
        val payload = entry.payload as ExamDetails
        return ExamHeaderItem(resourceProvider, payload)
    }
}
