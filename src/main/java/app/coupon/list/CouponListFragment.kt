/*
 * Shows a coupon list in a bottom sheet and turns view model events into UI changes. initDialog
 * builds the component, the adapter and the view model, and it must run before initViews, which
 * reads the lateinit adapter. initViews gives the adapter the view model's eventLiveData as its
 * event source. handleEvent reacts to each event: it fills the list, returns a selected coupon to
 * the caller through FragmentResultBus, dismisses the sheet, or shows a toast.
 */
package app.coupon.list

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.plan.coupon.PlanCouponViewModel
import app.plan.event.ClearRequest
import app.plan.event.CouponSelected
import app.plan.event.SetCouponList
import app.plan.event.ShowToast
import app.base.ui.BaseBottomSheetFragment
import modules.AppModule
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import di.ViewModelComponent as CouponComponentBuilder
import app.lifecycle.NamedEvent
import com.mimevel.app.plan.data.remote.response.CouponDto
import app.ui.binding.RecyclerInputBindingBase
import app.cache.RepositoryHub as NullLogEvent
import app.diff.ItemDifferFactory
import ui.list.RecyclerViewItem as ViewTypeItem
import app.callbacks.JsonUtils

class CouponListFragment : BaseBottomSheetFragment<NullLogEvent, PlanCouponViewModel, RecyclerInputBindingBase>() {
    lateinit var mAdapter: CouponAdapter

    override fun getScreenTag() = "CouponListFragment"

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerInputBindingBase {
        return RecyclerInputBindingBase.inflate(inflater, container, false)
    }

    override fun handleEvent(event: NamedEvent) {
        when (event) {
            is SetCouponList -> {
                // The sort by type is stable, and then type 3 is dropped; for example, types [2,
                // 3, 1, 1] become [1, 1, 2].
                val couponList = (event.couponList as List<CouponDto>).sortedBy { it.type }.filter { it.type != 3 }
                mAdapter.apply {
                    // The cart amount is set before the rows are rebuilt, so the rebind below uses
                    // the new amount.
                    cartAmount = event.cartAmount
                    // Clearing first makes each event replace the rows rather than add to them; an
                    // empty filtered list leaves the adapter empty.
                    items.clear()
                    if (couponList.isNotEmpty()) {
                        couponList.forEach {
                            items.add(ViewTypeItem("VIEW_TYPE_ITEM", it))
                        }
                    }
                    notifyDataSetChanged()
                }
            }
            is CouponSelected -> {
               // The sheet closes before the result is posted.
               dismiss()
                val bundle = Bundle().apply {
                    putSerializable("BUNDLE_SELECTED_COUPON", event.coupon)
                }
                // The result carries request code 110 and RESULT_OK, with the coupon stored under
                // "BUNDLE_SELECTED_COUPON"; a receiver must match that code and key.
                FragmentResultBus.postEvent(
                    FragmentResultEvent(
                    110, Activity.RESULT_OK, bundle
                )
                )
            }
            is ClearRequest -> dismiss()
            is ShowToast -> {
                // Hides the keyboard from the code input field first, so the toast is not left
                // behind it.
                JsonUtils.hideKeyboard(binding.etApplyCode, requireContext())
                JsonUtils.showToast(event.message)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.viewModel = viewModel
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Lets the adapter emit events into the view model's event stream.
        mAdapter.eventSource = viewModel.eventLiveData
    }

    override fun initDialog() {
        // Builds the dialog's dependencies before the adapter and view model are created.
        val countryModule = AppModule(25)
        val adapterModule = AppModule(23)
        component = CouponComponentBuilder(
            countryModule, adapterModule, AppModule(18), AppModule(0), AppModule(0),
            AppModule(28), AppModule(13), AppModule(0), AppModule(15)
        ).build()
        // The adapter's differ is built from the same adapterModule instance that was passed to
        // the component above.
        mAdapter = CouponAdapter(ItemDifferFactory.cached(adapterModule))
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        // The provider returns the same PlanCouponViewModel for this fragment across configuration
        // changes.
        viewModel = viewModelProvider[PlanCouponViewModel::class.java]
    }
}
