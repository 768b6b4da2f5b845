/*
 * Shows the profile screen and answers the view model's profile events with an error bottom sheet,
 * navigation or a change-class sheet. initViewModel builds the profile repository, the plan
 * repository from remote and local stores, and the plan interactor, then fetches the view model
 * from this fragment's store. onBindViews binds that view model and creates the error dialog that
 * the error, retry, back and dismiss branches rely on. The profile reloads on a retry event or a
 * RESULT_KEY_PROFILE fragment result.
 */
package app.profile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.lifecycle.NamedEvent
import app.base.ui.GenericBottomSheetDialog
import app.base.ui.ToolbarFragment
import app.changeclass.ChangeClassBottomSheetFragment
import guard.ProvisionGuard as ComponentChecks
import app.component.ComponentLocator
import app.about.AboutPresenter as ViewModelDependencies
import app.bookmark.menu.BookMarkActionHandler as Interactor
import app.location.EditProfileFragment
import modules.AppModule
import app.navigation.navigateTo
import app.profile.ProfileViewModel
import app.profile.event.ProfileEvent
import app.diff.ItemDifferFactory
import app.callbacks.TextHelper.showDialogSafely as showBottomSheet
import app.ui.binding.DetailBinding
import app.wrapper.TaggedWrapper as UseCase
import com.mimevel.app.application.MimeVelApplication

class ViewProfileFragment : ToolbarFragment<ViewModelDependencies, ProfileViewModel, DetailBinding>() {
    /**
     * Assigned in onBindViews; an event that reaches it earlier fails with
     * UninitializedPropertyAccessException. One dialog is reused, with only its view model and
     * content swapped.
     */
    private lateinit var errorBottomSheetDialog: GenericBottomSheetDialog
    override fun getScreenName(): String {
        return "ViewProfileFragment"
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): DetailBinding {
        return DetailBinding.inflate(inflater, viewGroup, false)
    }

    override fun onUiEvent(event: NamedEvent) {
        // Only ProfileEvent values are expected here; any other NamedEvent fails this cast with
        // ClassCastException.
        when (event as ProfileEvent) {
            is ProfileEvent.ShowErrorEvent -> {
                // The dialog and its binding are pointed at outcomeHandler each time, so a
                // repeated error refreshes the same dialog.
                val genericBottomSheetVM = viewModel.outcomeHandler
                errorBottomSheetDialog.genericBottomSheetVM = genericBottomSheetVM
                // Back presses and outside touches cannot close the sheet, so it stays until a
                // dismiss call closes it.
                errorBottomSheetDialog.setCancelable(false)
                val dialogBinding = errorBottomSheetDialog.binding
                dialogBinding.viewModel = genericBottomSheetVM
                errorBottomSheetDialog.setContentView(dialogBinding.root)
                if (!errorBottomSheetDialog.isShowing) errorBottomSheetDialog.show()
            }
            is ProfileEvent.RetryEvent -> {
                // Closes the error sheet before reloading; Dialog.dismiss does nothing if the
                // sheet is not showing.
                errorBottomSheetDialog.dismiss()
                viewModel.loadProfile()
            }
            is ProfileEvent.NavigateBackEvent -> {
                errorBottomSheetDialog.dismiss()
                navigateBack()
            }
            is ProfileEvent.DismissEvent -> {
                errorBottomSheetDialog.dismiss()
            }
            is ProfileEvent.NavigateToEditProfile -> {
                // Copied to a local so the null check and the call see one value; with no
                // navigator the event is ignored.
                val currentNavigator = navigator
                if (currentNavigator != null) {
                    val editProfileFragment = EditProfileFragment()
                    editProfileFragment.arguments = null
                    navigateTo(currentNavigator, editProfileFragment, true)
                }
            }
            is ProfileEvent.ChangeSchoolEvent -> {
            }
            is ProfileEvent.ChangeClassEvent -> {
                val changeClassSheet = ChangeClassBottomSheetFragment()
                changeClassSheet.arguments = null
                showBottomSheet(this, "ChangeClassBottomSheetFragment", changeClassSheet)
            }
        }
    }

    override fun initViewModel() {
        // Wire up the profile and plan dependencies, then obtain the view model
        val profileModule = AppModule(23)
        val planModule = AppModule(18)
        val profileRepository = ItemDifferFactory.provideProfileRepository(profileModule)
        // The !! throws NullPointerException if the application context is not set yet; it is read
        // once per store lookup.
        val remoteContext = MimeVelApplication.appContext!!
        val planRemoteStore = ComponentLocator.get(remoteContext).appRepositoryFactory()
        // Each store passes checkProvided before providePlanRepository combines the remote and
        // local stores with the plan module.
        ComponentChecks.checkProvided(planRemoteStore)
        val localContext = MimeVelApplication.appContext!!
        val planLocalStore = ComponentLocator.get(localContext).localPlanStore()
        ComponentChecks.checkProvided(planLocalStore)
        val planRepository = ItemDifferFactory.providePlanRepository(planModule, planRemoteStore, planLocalStore)
        val planUseCase = UseCase(planRepository, 7)
        val planInteractor = Interactor(AppModule.p(), planUseCase)
        viewModelDependencies = ViewModelDependencies(5, profileRepository, planInteractor)

        val factory = createViewModelFactory()
        // Scoped to this fragment's ViewModelStore, so a configuration change returns the existing
        // ProfileViewModel instead of building a new one from the factory.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[ProfileViewModel::class]
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.viewModel = viewModel
        // A fresh dialog on each bind; onUiEvent depends on this having run.
        errorBottomSheetDialog = GenericBottomSheetDialog(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as lifecycle owner, so a RESULT_KEY_PROFILE result reloads
        // the profile once the fragment is started.
        parentFragmentManager.setFragmentResultListener(
            "RESULT_KEY_PROFILE", this
        ) { _: String, _: Bundle ->
            viewModel.loadProfile()
        }
    }

    override fun handleBackPressed(): Boolean {

        // Posted on every back press, before returning false, so the parent receives the current
        // hasMissingInfo value under RESULT_KEY_PROFILE_UPDATE.
        parentFragmentManager.setFragmentResult(
            "RESULT_KEY_PROFILE_UPDATE", bundleOf(
                "BUNDLE_PROFILE_UPDATED" to viewModel.hasMissingInfo
            )
        )

        return false
    }
}
