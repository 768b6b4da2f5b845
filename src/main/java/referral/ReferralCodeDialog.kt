/*
 * Dialog that shows the coupon-code form backed by a CouponViewModel. It turns the view model's UI
 * events into a dismissal, a result posted on FragmentResultBus, or a toast. initViewModel builds
 * the repository and obtains the view model. resizeDialog attaches that view model to the binding
 * and loads the close icon.
 */
package referral

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.lifecycle.NamedEvent
import app.base.ui.BaseDialogFragment
import app.callbacks.hideKeyboard
import app.callbacks.showToast
import app.cache.RepositoryHub as AppLocalRepository
import di.ViewModelComponent as RepositoryBuilder
import app.ui.binding.LoginFormBinding
import com.bumptech.glide.Glide
import modules.AppModule
import com.mimevel.app.R
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import coupon.event.CouponCodeEvent
import coupon.event.ReferralCodeEntered as CouponSelectedEvent
import coupon.event.ItemClickEvent
import plan.coupon.CouponViewModel

class ReferralCodeDialog : BaseDialogFragment<AppLocalRepository, CouponViewModel, LoginFormBinding>() {
    override fun getScreenName(): String {
        return "ReferralCodeDialog"
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): LoginFormBinding {
        return LoginFormBinding.inflate(inflater, container, false)
    }

    @Override
    override fun resizeDialog() {
        super.resizeDialog()
        viewDataBinding.viewModel = viewModel
        Glide.with(requireContext()).load(R.drawable.close_icon).into(viewDataBinding.clearIcon)
    }

    override fun initViewModel() {
        repository = RepositoryBuilder(
            AppModule(25),
            AppModule(23),
            AppModule(18),
            AppModule(0),
            AppModule(0),
            AppModule(28),
            AppModule(13),
            AppModule(0),
            AppModule(15)
        ).build()
        // Scoped to this dialog's ViewModelStore, so the same CouponViewModel is returned across
        // configuration changes while the dialog lives.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory, defaultViewModelCreationExtras)[CouponViewModel::class]
    }

    override fun onUiEvent(event: NamedEvent) {
        // Events of any other type are ignored.
        when (event) {
            is ItemClickEvent -> {
                dismiss()
            }

            is CouponSelectedEvent -> {
                dismiss()
                // The dialog is dismissed first. Then the chosen coupon is posted with request
                // code 111 and RESULT_OK under the key BUNDLE_SELECTED_COUPON, where a listener on
                // FragmentResultBus can read it.
                FragmentResultBus.postEvent(FragmentResultEvent(111, Activity.RESULT_OK, Bundle().apply {
                    putSerializable("BUNDLE_SELECTED_COUPON", event.couponDto)
                }))
            }

            is CouponCodeEvent -> {
                (viewDataBinding).etCode.hideKeyboard(requireContext())
                // The keyboard is hidden before the event's code text is shown as a toast, and the
                // dialog stays open.
                event.code.showToast()
            }
        }
    }


}
