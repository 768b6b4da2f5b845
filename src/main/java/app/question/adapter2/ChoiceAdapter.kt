/*
 * A list adapter that shows every item with the multiple-choice layout and wraps each item's
 * Choice payload in a ChoiceItemViewModel, all sharing one solutionId observable.
 */
package app.question.adapter2

import app.database.migration.ResourceProvider
import app.question.viewmodel.ChoiceItemViewModel
import com.mimevel.app.question.data.remote.model.Choice
import androidx.databinding.ObservableField
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem
import com.mimevel.app.R

class ChoiceAdapter(val resourceProvider: ResourceProvider) : ItemAdapter() {
    /**
     * This must be assigned before the first getItem call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var solutionId: ObservableField<List<String>>
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_mcq_choice
    }

    override fun getItem(position: Int): LifecycleOwner {
        val entry = items[position] as ViewTypeItem
        // Any item that is not a ViewTypeItem carrying a Choice throws ClassCastException.
        val payload = entry.payload as Choice
        return ChoiceItemViewModel(resourceProvider, payload, solutionId)
    }
}
