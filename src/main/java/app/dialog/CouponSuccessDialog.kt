/*
 * A dialog that binds a DiscountViewModel to an AbstractItemActionBinding layout and closes itself
 * on a ClearRequest event. initViewModel assigns vmFactory from a ProviderGraph built from
 * AppModule instances, then gets the DiscountViewModel from ViewModelProvider. resizeDialog binds
 * that view model and loads an image into iconView with Glide.
 */
package app.dialog

import app.cache.RepositoryHub
import app.base.ui.BaseDialogFragment
import app.discount.DiscountViewModel
import app.ui.binding.AbstractItemActionBinding
import app.lifecycle.NamedEvent
import app.plan.event.ClearRequest
import modules.AppModule
import di.ViewModelComponent as ProviderGraph
import com.bumptech.glide.Glide
import androidx.lifecycle.ViewModelProvider
import android.view.LayoutInflater
import android.view.ViewGroup

class CouponSuccessDialog: BaseDialogFragment<RepositoryHub, DiscountViewModel, AbstractItemActionBinding>() {

    override fun getScreenName() = "CouponSuccessDialog"

    override fun onUiEvent(event: NamedEvent) {
        // Events other than ClearRequest are ignored.
        when (event) {
            is ClearRequest -> dismiss()
        }
    }
    override fun resizeDialog() {
        super.resizeDialog()
        // Relies on initViewModel having already assigned viewModel. Otherwise the binding has no
        // item.
        viewDataBinding.setItem(viewModel)
        Glide.with(requireContext()).load(2131165790).into(viewDataBinding.iconView)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        AbstractItemActionBinding.inflate(inflater, container, false)

    override fun initViewModel() {
        // vmFactory is set before the ViewModelProvider call below, which takes its factory from
        // provideViewModelFactory().
        vmFactory = ProviderGraph(
            AppModule(25),
            AppModule(23),
            AppModule(18),
            AppModule(0),
            AppModule(0),
            AppModule(28),
            AppModule(13),
            AppModule(0),
            AppModule(15),
        ).build()

        viewModel = ViewModelProvider(
            viewModelStore,
            provideViewModelFactory(),
            defaultViewModelCreationExtras
        )[DiscountViewModel::class.java]
    }
}
