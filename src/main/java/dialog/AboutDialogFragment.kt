package dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import app.about.AboutPresenter
import app.base.ui.ToolbarFragment
import app.diff.ItemDifferFactory
import app.lifecycle.NamedEvent
import app.lifecycle.get
import app.ui.binding.WebViewBindingImpl
import app.viewmodel.DetailViewModel
import com.mimevel.app.R
import interactor.MoreInteractorHolder
import modules.AppModule

/**
 * The About screen's content page (layout fragment_content): the terms or the privacy policy,
 * title and HTML text from its arguments (BUNDLE_TITLE, BUNDLE_CONTENT), shown under the toolbar
 * in a web view. It reads nothing but its arguments, so its interactor holds no source.
 */
class AboutDialogFragment : ToolbarFragment<AboutPresenter, DetailViewModel, WebViewBindingImpl>() {

    override fun getScreenName() = "AboutDialogFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding =
        DataBindingUtil.inflate<WebViewBindingImpl>(inflater, R.layout.fragment_content, container, false)

    override fun initViewModel() {
        val resourceProvider = ItemDifferFactory.createResourceProvider(AppModule(23))
        vmFactory = AboutPresenter(2, resourceProvider, MoreInteractorHolder(1, null, null))
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[DetailViewModel::class]
    }

    override fun onBindViews(savedInstanceState: android.os.Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.setViewModel(viewModel)
    }

    override fun onUiEvent(event: NamedEvent) {
        // The page sends no events of its own.
    }
}
