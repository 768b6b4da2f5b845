/*
 * Shows a zoomable image screen. It inflates the zoomable image layout, builds its view model from
 * a factory that wraps a context-backed resource provider, and hands that view model to the
 * binding. A back-click UI event navigates back; every other event is ignored.
 */
package image.viewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseFragment
import event.BackClickEvent
import app.lifecycle.NamedEvent
import app.plan.store.AppRepositoryFactory as ViewModelFactory
import app.resources.ResourceProviderLocator
import app.ui.binding.ZoomableImageBinding

internal class ImageViewerFragment :
    BaseFragment<ViewModelFactory, ZoomableViewModel, ZoomableImageBinding>() {
    override fun getScreenName(): String {
        return "ImageViewerFragment"
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewDataBinding {
        // Passing false leaves attaching the inflated view to the fragment framework rather than
        // the container.
        return ZoomableImageBinding.inflate(inflater, container, false)
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        // The viewModel field must already be assigned by initViewModel, or the layout binds an
        // unset value.
        viewDataBinding.viewModel = viewModel
    }

    override fun initViewModel() {
        val resourceProvider = ResourceProviderLocator.get { requireContext() }
        vmFactory = ViewModelFactory(10, resourceProvider) { }
        // The provider is keyed by class on this fragment's viewModelStore, so an existing
        // instance is returned and the factory is used only when none exists yet.
        viewModel = ViewModelProvider(
            viewModelStore, (vmFactory),
            defaultViewModelCreationExtras
        ).get(ZoomableViewModel::class.java)
    }

    override fun onUiEvent(event: NamedEvent) {
        if (event is BackClickEvent) {
            navigateBack()
        }
    }
}
