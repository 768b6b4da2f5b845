/*
 * Sets up the profile view model, binds it to the layout and turns UI events into navigation,
 * dialogs or the in-app review flow. A hand-wired chain of DAOs, repository, wrapper and
 * interactor feeds the view model factory. Results come back two ways: from the login, logout and
 * profile-update screens through MoreResultListener instances registered in onCreate, and from the
 * plan list through profileCallback on FragmentResultBus. Both paths end in viewModel.refreshUi.
 * reviewManager is shared with MoreResultListener, which also calls back into showRateAppDialog.
 */
package ui.more

import about.AboutFragment
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.analytics.events.ActionItem
import app.analytics.events.BackAction
import app.analytics.events.CallAction
import app.analytics.events.CloseAction
import app.analytics.events.DefaultAction
import app.analytics.events.FavoriteAction
import app.analytics.events.MoreAction
import app.analytics.events.PricingClickEvent
import app.analytics.events.SelectedAction
import app.analytics.events.ShareAction
import app.analytics.events.ShareAppClickEvent
import app.base.ui.BaseFragment
import app.bookmark.main.BookMarkMainFragment
import app.lifecycle.NamedEvent
import app.logout.LogoutDialogFragment
import app.plan3.PlanListFragment
import app.profile.view.ViewProfileFragment
import app.registration.RegistrationFragment
import app.share.ShareAppBottomSheetFragment
import app.ui.binding.ProfileDetailBinding
import app.changeclass.ChangeClassBottomSheetFragment
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.mimevel.app.application.MimeVelApplication
import com.mimevel.core.utility.KbFirebaseRemoteConfig
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import guard.ProvisionGuard as Guards
import app.diff.ItemDifferFactory
import app.prefs.AppPrefs
import interactor.MoreInteractorHolder
import app.component.subscriptionDao
import app.navigation.openFragment
import org.json.JSONObject
import app.about.AboutPresenter
import profile.ProfileViewModel
import modules.AppModule
import rating.ui.RateAppDialogFragment
import startup.AppStartupHelper
import app.callbacks.TextHelper
import app.wrapper.TaggedWrapper

class MoreFragment : BaseFragment<AboutPresenter, ProfileViewModel, ProfileDetailBinding>() {
    /**
     * Null until onCreate runs; while it is null the CloseAction branch falls back to
     * showRateAppDialog.
     */
    var reviewManager: ReviewManager? = null

    override fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): ProfileDetailBinding =
        ProfileDetailBinding.inflate(inflater, group, false)

    override fun getScreenName() = "MoreFragment"

    override fun onUiEvent(event: NamedEvent) {
        // The cast requires every event to be an ActionItem, and any other NamedEvent throws
        // ClassCastException; ShareAction does nothing here.
        when (val eventItem = event as ActionItem) {
            is ShareAction -> Unit
            is CallAction -> TextHelper.showDialogSafely(
                this,
                "ChangeClassBottomSheetFragment",
                ChangeClassBottomSheetFragment().apply { arguments = null }
            )
            is DefaultAction -> host?.openFragment(RegistrationFragment().apply { arguments = null }, true)
            is SelectedAction -> host?.openFragment(ViewProfileFragment().apply { arguments = null })
            is FavoriteAction -> host?.openFragment(BookMarkMainFragment().apply { arguments = null }, true)
            is CloseAction -> {
                // The native review is requested only when the remote flag equals 1, REVIEW_GIVEN
                // is false and reviewManager exists; every other combination shows the rate-app
                // dialog.
                if (KbFirebaseRemoteConfig.getRatingDialog() == 1) {
                    // Lazily creates the shared preferences holder
                    if (AppPrefs.shared == null) {
                        val context = MimeVelApplication.appContext
                        val holder = AppPrefs()
                        // Mode 0 is Context.MODE_PRIVATE.
                        val sharedPreferences = context.getSharedPreferences("MimeVelPref", 0)
                        holder.source = sharedPreferences
                        // The editor comes from the same preferences instance, so its writes reach
                        // the store that is read below.
                        holder.editor = sharedPreferences!!.edit()
                        AppPrefs.shared = holder
                    }
                    val preferences = AppPrefs.shared!!.source
                    if (!preferences!!.getBoolean("REVIEW_GIVEN", false)) {
                        val manager = reviewManager
                        if (manager != null) {
                            // The request is asynchronous; the poll values 3 and 4 are never read
                            // by onComplete or onFailure, which behave the same for any poll.
                            val task = manager.requestReviewFlow()
                            task?.addOnCompleteListener(MoreResultListener(this, 3))
                            task?.addOnFailureListener(MoreResultListener(this, 4))
                        } else showRateAppDialog()
                    } else showRateAppDialog()
                } else showRateAppDialog()
            }
            is ShareAppClickEvent -> {
                (tracker.value as JSONObject).put("from", eventItem.source)
                // The share sheet receives a title from resources and a fixed message under these
                // two keys.
                val bundle = Bundle()
                bundle.putString("BUNDLE_TITLE", viewModel.resourceProvider.getString(2131952120))
                bundle.putString(
                    "BUNDLE_MESSAGE",
                    "Become a happy student with Learnwise's FREE Solutions & Instant Doubt Resolution. Try it out now. https://link.learnwise.example/share"
                )
                val shareAppSheet = ShareAppBottomSheetFragment()
                shareAppSheet.arguments = bundle
                TextHelper.showDialogSafely(this, "ShareAppBottomSheetFragment", shareAppSheet)
            }
            is PricingClickEvent -> {
                // Registered before navigating, so a result sent under key 103 from the plan list
                // refreshes the view model; onDestroy removes it.
                FragmentResultBus.register(103, profileCallback)
                (tracker.value as JSONObject).put("from", eventItem.source)
                host?.openFragment(PlanListFragment().apply { arguments = null })
            }
            is MoreAction -> TextHelper.showDialogSafely(
                this,
                "LogoutDialogFragment",
                LogoutDialogFragment().apply { arguments = null }
            )
            is BackAction -> host?.openFragment(AboutFragment().apply { arguments = null })
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        viewDataBinding.viewModel = viewModel
    }

    /**
     * Held in one field so that the instance passed to register is the same one later passed to
     * unRegister.
     */
    val profileCallback = FragmentResultCallBack {
        viewModel.refreshUi()
    }

    /**
     * Both DAOs are checked for null before the repository is built. ViewModelProvider calls the
     * factory only when this fragment has no ProfileViewModel yet, so a recreated fragment gets
     * the earlier instance.
     */
    override fun initViewModel() {
        val provider = AppModule(18)
        val lazyProvider = ItemDifferFactory.provideLazy(AppModule(23))
        val profileDao = AppStartupHelper.getInstance(MimeVelApplication.appContext).getGradeDao()
        Guards.checkNotNull(profileDao)
        val subscriptionDao = AppStartupHelper.getInstance(MimeVelApplication.appContext).subscriptionDao()
        Guards.checkNotNull(subscriptionDao)
        val repository = ItemDifferFactory.provideRepository(provider, profileDao, subscriptionDao)
        val wrapper = TaggedWrapper(repository, 7)
        val store = ItemDifferFactory.provideStore()
        val interactor = MoreInteractorHolder(1, wrapper, store)
        vmFactory = AboutPresenter(2, lazyProvider, interactor)
        viewModel = ViewModelProvider(this, vmFactory)[ProfileViewModel::class]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than at construction because requireContext needs the fragment to be
        // attached.
        reviewManager = ReviewManagerFactory.create(requireContext())
        // Only one listener exists per request key, so registering again replaces the old one and
        // a recreated fragment takes over. Passing this fragment as owner keeps these listeners
        // until the fragment is destroyed.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("RESULT_KEY_LOGIN", this, MoreResultListener(this, 0))
        requireActivity().supportFragmentManager
            .setFragmentResultListener("RESULT_KEY_LOGOUT", this, MoreResultListener(this, 1))
        requireActivity().supportFragmentManager
            .setFragmentResultListener("RESULT_KEY_PROFILE_UPDATE", this, MoreResultListener(this, 2))
    }

    override fun onDestroy() {
        // Runs before super so the callback stops receiving results before the fragment finishes
        // tearing down.
        FragmentResultBus.unRegister(103, profileCallback)
        super.onDestroy()
    }

    /**
     * Public because MoreResultListener falls back to it when the review request fails or does not
     * succeed.
     */
    fun showRateAppDialog() {
        val rateAppDialog = RateAppDialogFragment()
        rateAppDialog.arguments = null
        TextHelper.showDialogSafely(this, "RateAppDialogFragment", rateAppDialog)
    }
}
