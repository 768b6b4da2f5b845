package app.coupon.list

import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.plan.coupon.CouponItemViewModel
import com.mimevel.app.R
import com.mimevel.app.plan.data.remote.response.CouponDto
import ui.list.ItemAdapter
import ui.list.LifecycleOwner
import ui.list.RecyclerViewItem

/**
 * Adapter of the coupon list: one item_coupon_list row (CouponItemViewModel) per coupon, enabled
 * or not against [cartAmount]; a tapped row posts its event to [eventSource].
 */
class CouponAdapter(private val resourceProvider: ResourceProvider) : ItemAdapter() {

    /** The cart total the coupons' eligibility is checked against. */
    var cartAmount: Double = 0.0

    /** Where the rows post their events (the list view model's event LiveData). */
    var eventSource: ActionEvent = ActionEvent()

    override fun getItemViewType(position: Int): Int = R.layout.item_coupon_list

    override fun getItem(position: Int): LifecycleOwner {
        val coupon = (items[position] as RecyclerViewItem).payload as CouponDto
        return CouponItemViewModel(resourceProvider, coupon, eventSource, cartAmount)
    }
}
