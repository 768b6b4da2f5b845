/*
 * Dialog that gets a RateAppViewModel through a BookMarkActionHandler factory, inflates
 * ImageGridBinding and handles RateAppEvent UI events: dismiss and cancel close it, and
 * ShowNextEvent posts a SwitchRunnable after 250 ms. resizeDialog binds the view model to
 * binding.media, so viewModel must already be set by then.
 */
package rating.ui

import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.base.ui.BaseDialogFragment
import app.bookmark.menu.BookMarkActionHandler
import app.diff.ItemDifferFactory.provideResourceProvider
import app.lifecycle.NamedEvent
import app.profile2.ApiClient
import app.registration.SwitchRunnable
import app.ui.binding.ImageGridBinding
import modules.AppModule
import rateapp.RateAppViewModel
import v6.CancelEvent
import v6.DismissEvent
import v6.RateAppEvent
import v6.ShowNextEvent

class RateAppDialogFragment : BaseDialogFragment<BookMarkActionHandler, RateAppViewModel, ImageGridBinding>() {

    override fun initViewModel() {
        vmFactory = BookMarkActionHandler(provideResourceProvider(AppModule(23)), ApiClient(ApiClient(AppModule(29), 4), 3))
        // Scoped to this fragment's viewModelStore, so the same instance comes back while that
        // store lives.
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[RateAppViewModel::class]
    }

    override fun getScreenName() = "RateAppDialogFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ImageGridBinding = ImageGridBinding.inflate(inflater, container, false)

    override fun onUiEvent(event: NamedEvent) {
        // The cast throws ClassCastException if an event that is not a RateAppEvent arrives here.
        when (event as RateAppEvent) {
            is DismissEvent -> dismiss()
            is CancelEvent -> dismiss()
            is ShowNextEvent -> Handler().postDelayed(SwitchRunnable(this, 12), 250L)
        }
    }

    override fun resizeDialog() {
        super.resizeDialog()
        binding.media = viewModel
    }
}
