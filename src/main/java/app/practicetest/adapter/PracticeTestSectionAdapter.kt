/*
 * Adapts practice test sections for a list: each row payload is unwrapped to a section entity and
 * wrapped in a new PracticeTestSectionItem, together with the adapter's shared selection, state
 * map and event.
 */
package app.practicetest.adapter

import app.lifecycle.ActionEvent

import com.mimevel.app.R
import app.database.migration.ResourceProvider

import app.practicetest.data.db.PracticeTestSectionEntity

import app.practicetest2.PracticeTestSectionItem

import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem
import com.mimevel.app.practicetest.data.remote.model.AttemptDto

class PracticeTestSectionAdapter(
    val resourceProvider: ResourceProvider
) : ItemAdapter() {
    /**
     * Must be assigned before the first getItem call, or the lateinit access throws.
     */
    lateinit var event: ActionEvent
    var selectedPosition = -1
    var stateMap = hashMapOf<Any, Any>()

    override fun getItem(position: Int): LifecycleOwner {
        val sectionEntity = (items[position] as RecyclerViewItem).payload as PracticeTestSectionEntity
        // Items read selectedPosition when they are built, so a later change only affects items
        // created afterwards.
        return PracticeTestSectionItem(resourceProvider, sectionEntity, selectedPosition, stateMap as HashMap<String, AttemptDto>, event, position)
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_practice_question_number
    }
}
