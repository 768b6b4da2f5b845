/*
 * Adapter that shows one kind of row, fixed by `type` at construction, and builds a state object
 * for each row from the payload stored at that position. `getItem` reads the `ViewTypeItem` at a
 * position, casts its payload to the entity class for the type, and passes it on with `host` and
 * `event`. `updateItems` merges a page of results into `items`, overwriting rows from the page's
 * start offset and appending the rest, then refreshes the whole list. `event` must be set before
 * any row is built.
 */
package app.list.adapter

import app.lifecycle.ActionEvent
import app.book.viewmodel.BookItemState
import almelin.BookViewState
import app.chapter2.ChapterItem
import app.database.migration.ResourceProvider
import app.practicetest3.PracticeTestItemState
import app.question.viewmodel.RelatedQuestionState
import app.studylist.viewmodel.StudyQuestionItem
import app.subject.viewmodel.BookMarkItem
import app.bookmark.menu.BookSummary
import com.mimevel.app.bookmark.data.db.BookMarkEntity
import app.chapter.ChapterEntity
import app.practicetest.cache.PracticeTestEntity
import com.mimevel.app.question.data.remote.model.RelatedQuestionModel
import studylist.StudyListEntity
import app.bookmark.StudyQuestionEntity
import studylist.StudyListItemState
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem

// type selects the kind of item: 0 book, 1 library book, 2 practice test, 3 study question,
// 4 study list, 5 bookmark, 6 related question, anything else chapter
class MultiTypeAdapter(
    private val host: ResourceProvider,
    private val type: Int
) : ItemAdapter() {
    /**
     * Read by every branch of `getItem`, so reading it unset throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var event: ActionEvent
    // layout resource ids
    override fun getItemViewType(position: Int): Int {
        // The result depends only on `type`, never on `position`, so all rows share one layout.
        return when (type) {
            0 -> 2131492991
            1 -> 2131493009
            2 -> 2131492994
            3 -> 2131493007
            4 -> 2131493005
            5 -> 2131492980
            6 -> 2131493000
            else -> 2131492981
        }
    }
    override fun getItem(position: Int): LifecycleOwner {
        // Each branch casts the stored payload, so a payload of a different class throws
        // `ClassCastException` here.
        return when (type) {
            0 -> {
                val item = items[position] as ViewTypeItem
                BookViewState(host, item.payload as BookSummary,event)
            }
            1 -> {
                val item = items[position] as ViewTypeItem
                BookItemState(host, item.payload as BookSummary,event)
            }
            2 -> {
                val item = items[position] as ViewTypeItem
                PracticeTestItemState(host, item.payload as PracticeTestEntity,event)
            }
            4 -> {
                val item = items[position] as ViewTypeItem
                StudyListItemState(host, item.payload as StudyListEntity,event)
            }
            5 -> {
                val item = items[position] as ViewTypeItem
                BookMarkItem(host, item.payload as BookMarkEntity,event)
            }
            6 -> {
                val item = items[position] as ViewTypeItem
                RelatedQuestionState(host, item.payload as RelatedQuestionModel,event)
            }
            3 -> {
                val item = items[position] as ViewTypeItem
                StudyQuestionItem(host, item.payload as StudyQuestionEntity,event)
            }
            else -> {
                val item = items[position] as ViewTypeItem
                ChapterItem(host, item.payload as ChapterEntity,event)
            }
        }
    }

    /**
     * `oldOffset` is treated as a 1-based page number. Type 3 uses pages of 10 rows and all other
     * types use pages of 25.
     */
    fun updateItems(oldOffset: Int, newItems: List<Any>){
        when(type){
            3 ->{
                val oldItems = items
                // For type 3, an empty list is filled from scratch. A non-empty list with an empty
                // `newItems` is left unchanged, and no refresh is sent.
                if (oldItems.isEmpty()) {
                    oldItems.clear()
                    if (newItems.isNotEmpty()) {
                        for (item in newItems) {
                            oldItems.add(ViewTypeItem("VIEW_TYPE_ITEM", item as StudyQuestionEntity))
                        }
                    }
                    notifyDataSetChanged()
                } else if (newItems.isNotEmpty()) {
                    // Example: `oldOffset` 3 gives offset 20. With 25 rows held, new rows 0–4
                    // overwrite positions 20–24 and rows 5–9 are appended as positions 25–29.
                    val offsetInBookmark = (oldOffset-1)* 10
                    val oldCount = oldItems.size
                    for ((index, item) in newItems.withIndex()) {
                        val offSet = index+offsetInBookmark
                        // If the list is shorter than the offset, every new row is appended at the
                        // end rather than at the offset.
                        if (offSet < oldCount) {
                            oldItems.set(offSet, ViewTypeItem("VIEW_TYPE_ITEM", item as StudyQuestionEntity))
                        } else {
                            oldItems.add(ViewTypeItem("VIEW_TYPE_ITEM", item as StudyQuestionEntity))
                        }
                    }
                    // Every replaced or appended row is reported by refreshing the whole list.
                    notifyDataSetChanged()
                }
            }else ->{
                // For the other types, an empty page clears the list.
                if (newItems.isEmpty()) {
                    items.clear()
                    notifyDataSetChanged()
                } else if (items.isEmpty() || oldOffset==1) {
                    items.clear()
                    for (item in newItems) {
                        items.add(ViewTypeItem("VIEW_TYPE_ITEM", item as BookMarkEntity))
                    }
                    notifyDataSetChanged()
                } else {
                    // Example: `oldOffset` 2 gives offset 25, so a second page overwrites from
                    // position 25 onward and appends whatever falls past the current size.
                    val offsetInBookmark = (oldOffset-1)* 25
                    val oldCount = items.size
                    for ((index, item) in newItems.withIndex()) {
                        if (index+offsetInBookmark < oldCount) {
                            items.set(index+offsetInBookmark, ViewTypeItem("VIEW_TYPE_ITEM", item as BookMarkEntity))
                        } else {
                            items.add(ViewTypeItem("VIEW_TYPE_ITEM", item as BookMarkEntity))
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
