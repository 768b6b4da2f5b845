/*
 * Shows the legal-terms screen and turns terms and privacy-policy click events into a dialog
 * fragment that carries a title and the event's content. initViewModel builds the presenter by
 * hand from the app component's interactors, then gets a MoreViewModel from the fragment's
 * ViewModelStore. onBindViews hands that view model to the layout binding so its binding
 * expressions can read it.
 */
package about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.analytics.events.PrivacyPolicyClickEvent
import app.analytics.events.TermsClickEvent
import app.base.ui.ToolbarFragment
import app.lifecycle.NamedEvent
import app.more.presentation.MoreViewModel
import app.ui.binding.LegalTermsBinding
import app.wrapper.TaggedWrapper
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import app.component.component
import modules.AppModule
import dialog.AboutDialogFragment
import app.diff.ItemDifferFactory
import guard.ProvisionGuard
import interactor.MoreInteractorHolder
import app.navigation.FragmentNavigator
import app.about.AboutPresenter
import startup.AppStartupHelper

class AboutFragment : ToolbarFragment<AboutPresenter, MoreViewModel, LegalTermsBinding>() {
    override fun getScreenName() = "AboutFragment"

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        LegalTermsBinding.inflate(inflater, parent, false)

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is TermsClickEvent -> {
                // Both branches build the same two-key bundle. Only the title string differs, and
                // the content always comes from the clicked event.
                val annBundle = Bundle().apply {
                    putString("BUNDLE_TITLE", getString(R.string.txt_terms))
                    putString("BUNDLE_CONTENT", event.content)
                }
                // When host is null, for example once the fragment is detached, the click is
                // dropped and no dialog is shown.
                host?.let { FragmentNavigator.showFragment(it, AboutDialogFragment().also { it.arguments = annBundle }) }
            }
            is PrivacyPolicyClickEvent -> {
                val annBundle = Bundle().apply {
                    putString("BUNDLE_TITLE", getString(R.string.txt_privacy_policy))
                    putString("BUNDLE_CONTENT", event.content)
                }
                host?.let { FragmentNavigator.showFragment(it, AboutDialogFragment().also { it.arguments = annBundle }) }
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewBinding.viewModel = viewModel
    }

    override fun initViewModel() {
        // Wires the presenter's dependencies by hand.
        val module = AppModule(18)
        val resourceProvider = ItemDifferFactory.createResourceProvider(AppModule(23))
        // appContext!! throws a NullPointerException if the application context has not been set
        // before this runs.
        val commonInteractor = AppStartupHelper.component(MimeVelApplication.appContext!!).commonInteractor()
        ProvisionGuard.ensureProvided(commonInteractor)
        val practiceTestInteractor = AppStartupHelper.component(MimeVelApplication.appContext!!).practiceTestInteractor()
        ProvisionGuard.ensureProvided(practiceTestInteractor)
        val source = ItemDifferFactory.createSource(module, commonInteractor, practiceTestInteractor)
        presenter = AboutPresenter(2, resourceProvider, MoreInteractorHolder(1, TaggedWrapper(source, 7), ItemDifferFactory.provideSource()))
        val factory = viewModelFactory()
        // ViewModelProvider returns an instance already in the store, for example after a
        // configuration change, so only the presenter is rebuilt each time.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[MoreViewModel::class]
    }
}
