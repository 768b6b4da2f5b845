/*
 * Shows one kind of selection row, chosen by viewType: 0 classes, 1 question-number options, 2
 * question types, any other value boards. setItems wraps raw entities as tagged row items and
 * redraws the list. getItem unwraps each payload into the matching item view model, and every row
 * shares the adapter's selectedItem and event.
 */
package app.selection.adapter

import app.observable.ObservableString
import grade.GradeEntity
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.onboarding2.BoardItemViewModel
import app.onboarding2.ClassItemViewModel
import app.plan.store.BoardEntity
import app.question.model.QuestionEditState
import app.question2.QuestionSelectionItemViewModel
import app.question2.QuestionTypeItemViewModel
import com.mimevel.app.R
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem

class SelectionAdapter(private val context: ResourceProvider, private val viewType: Int) : ItemAdapter() {
	/**
	 * event and selectedItem must be assigned before getItem runs, or reading them throws.
	 */
	lateinit var event: ActionEvent
	lateinit var selectedItem: ObservableString

	/**
	 * Every position gets the same layout, because one adapter holds only one kind of row.
	 */
	override fun getItemViewType(position: Int): Int {
		return when (viewType) {
			0 -> 
				R.layout.item_class
	 
			1 ->
				R.layout.item_question_number_option
			 
			2 -> 
				R.layout.item_question_type_option
			 
			else ->
				R.layout.item_board
		}
	}

	override  fun getItem(position: Int): LifecycleOwner {
		return when (viewType) {
			0 -> {
				// getItem casts the payload back to a type fixed by viewType, so the list given to
				// setItems must hold that type.
				val data: GradeEntity = (this.items[position] as ViewTypeItem).payload as GradeEntity
				ClassItemViewModel(context,data,selectedItem,event)
			}
			1 -> {
				val data: QuestionEditState = (this.items[position] as ViewTypeItem).payload as QuestionEditState
				QuestionSelectionItemViewModel(context,data,selectedItem,event)
			}
			2 -> {
				val data: QuestionEditState = (this.items[position] as ViewTypeItem).payload as QuestionEditState
				// Only question type rows receive their position.
				QuestionTypeItemViewModel(context,data,selectedItem,event,position)
			}
			else -> {
				val item: BoardEntity = (this.items[position] as ViewTypeItem).payload as BoardEntity
				// Board rows need event to be an ActionEvent; any other type fails this cast.
				BoardItemViewModel(context,item,selectedItem,event as ActionEvent)
			}
		}
	}

	 /**
	  * Only viewType 0 takes the GradeEntity branch; viewTypes 1, 2 and all others go through the
	  * BoardEntity branch.
	  */
	 fun setItems(items: List<Any>?) {
		when (viewType) {
			0 -> {
				// Old items are cleared first, so null or empty input leaves the adapter empty.
				this.items.clear()
				if (!items.isNullOrEmpty()) {
					for (item in items as List<GradeEntity>) {
						this.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
					}
				}
				// Redraws every row, because no per-item change is tracked.
				notifyDataSetChanged()
			}
			else -> {
				this.items.clear()
				if (!items.isNullOrEmpty()) {
					for (item in items as List<BoardEntity>) {
						this.items.add(ViewTypeItem("VIEW_TYPE_ITEM", item))
					}
				}
				notifyDataSetChanged()
			}
		}
	}
}
