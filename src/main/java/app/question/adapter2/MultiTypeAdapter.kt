/*
 * One adapter serves two lists, chosen by the constructor's viewType. With 0 it shows String items
 * through the image layout and ImageItemViewModel; with any other value it shows TrendingEntity
 * items through the trending layout and TrendingItem. setItems rebuilds the list for the mode and
 * notifies, and getItem reads its click callback from extra, which must already hold the type that
 * mode expects.
 */
package app.question.adapter2

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.question.viewmodel.ImageItemViewModel
import app.trending.ui.TrendingItem
import trending.TrendingEntity
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem as ViewTypeItem
import com.mimevel.app.R

class MultiTypeAdapter(val resourceProvider: ResourceProvider, val viewType: Int) : ItemAdapter() {
     /**
      * Holds an ActionEvent when viewType is 0, or a (TrendingEntity) -> Unit otherwise. Reading
      * it before assignment, directly or through event, throws.
      */
     lateinit var extra: Any

    /** The image-click event of viewType 0, kept in [extra]. */
    var event: ActionEvent
        get() = extra as ActionEvent
        set(value) { extra = value }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0 -> R.layout.item_output_images
            else -> R.layout.item_trending_list
        }
    }

    fun setItems(list: List<Any>?) {
        when (viewType) {
            0 -> {
                this.items.clear()
                // Mode 0 requires a non-null list and the !! throws on null, whereas the other
                // mode treats null as empty.
                if (list!!.isNotEmpty()) {
                    // The list cast is unchecked, so a wrong element type only fails later, when
                    // getItem casts the payload.
                    for (stored in list as List<String>) {
                        this.items.add(ViewTypeItem("VIEW_TYPE_ITEM", stored))
                    }
                }
                // Called after each rebuild, even an empty one, so the view drops the old rows.
                notifyDataSetChanged()
            }
            else -> {
                this.items.clear()
                if (list != null && list.isNotEmpty()) {
                    for (stored in list as List<TrendingEntity>) {
                        this.items.add(ViewTypeItem("VIEW_TYPE_ITEM", stored))
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItem(position: Int): LifecycleOwner {
        return when (viewType) {
            0 -> {
                val entry = items[position] as ViewTypeItem
                val payload = entry.payload as String
                val callback = extra as ActionEvent
                return ImageItemViewModel(resourceProvider, payload, callback)
            }
            else -> {
                val entry = items[position] as ViewTypeItem
                val payload = entry.payload as TrendingEntity
                // At runtime this checks only that extra is a one-argument function; a wrong
                // parameter type fails when the callback is invoked.
                val callback = extra as (TrendingEntity) -> Unit
                return TrendingItem(resourceProvider, payload, callback)
            }
        }

    }
}
