package app.plan3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseFragment
import app.binding.BindingRegistry
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.kotlin.collections.ObserverLambda
import app.lifecycle.NamedEvent
import app.practice.ui.ResultObserver
import app.navigation.FragmentNavigator
import app.payment.PlanCheckoutFragment
import app.plan.PlanDismissed
import app.plan.PlanState
import app.plan.cart.PlanViewModel
import app.plan.event.BuyClick
import app.plan.event.ExpandEvent
import app.plan.event.LoginClick
import app.plan.event.ShowErrorEvent
import app.registration.GenericDialog
import app.plan.ui.PlanBottomSheet
import app.registration.RegistrationFragment
import app.ui.binding.DialogBaseBinding
import com.mimevel.app.R
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import di.ViewModelComponent
import event.CartError
import event.CollapseEvent
import modules.AppModule
import java.util.ArrayList

/**
 * The plan list (fragment_plan_list, bound to the cart PlanViewModel): the class's plans with the
 * free trial; buying a plan opens checkout, signing in first when needed. Results of the comparison
 * sheet (107, 108), the free trial (109) and a finished purchase (112) come back through
 * FragmentResultBus (ObserverLambda kind 24); sign-in comes back under "RESULT_KEY_LOGIN".
 */
class PlanListFragment : BaseFragment<RepositoryHub, PlanViewModel, DialogBaseBinding>() {

    private val resultCallback = FragmentResultCallBack { ObserverLambda(this, 24)(it) }

    /** The dialog of the last ShowErrorEvent, closed by its Okay and close control (PlanDismissed). */
    private var errorDialog: GenericDialog? = null

    override fun getScreenName(): String = "PlanListFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogBaseBinding =
        BindingRegistry.inflate(inflater, R.layout.fragment_plan_list, container, false)

    override fun initViewModel() {
        vmFactory = ViewModelComponent(AppModule(25), AppModule(23), AppModule(18), AppModule(28)).build()
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[PlanViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "RESULT_KEY_LOGIN",
            this,
            app.registration.ObjectBoundListener(this, 0)
        )
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        // The bus drops a code's callback once it has answered, so the list registers them again
        // each time its view is made (back from checkout or sign-in).
        RESULT_CODES.forEach { FragmentResultBus.register(it, resultCallback) }
        viewDataBinding.setViewModel(viewModel)
    }

    /** The cart's outcomes (BuyClick, CartError) arrive on eventLiveData. */
    override fun observeData() {
        super.observeData()
        viewModel.eventLiveData.observe(viewLifecycleOwner, ResultObserver(this, 7))
    }

    override fun onDestroy() {
        super.onDestroy()
        RESULT_CODES.forEach { FragmentResultBus.unRegister(it, resultCallback) }
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            // The cart accepted the plan: checkout gets the plan, its coupons and the plan being
            // extended (empty for a new purchase).
            is BuyClick -> {
                val checkout = PlanCheckoutFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("BUNDLE_COUPONS", ArrayList(event.coupons))
                        putString("BUNDLE_SELECTED_PLAN_ID", event.planEntity.id)
                        putString("BUNDLE_CURRENT_PLAN_ID", event.currentPlanId)
                    }
                }
                activityHost?.let { FragmentNavigator.loadFragment(it, checkout, false, 6) }
            }
            // The plans compared feature by feature; the chosen plan comes back under 108.
            is ExpandEvent -> {
                // Registered as the sheet opens too (as checkout does for its sheets): its last
                // answer may have gone while this view stayed.
                FragmentResultBus.register(108, resultCallback)
                val selectedType = viewModel.planTypeLive.get()
                val sheet = PlanBottomSheet().apply {
                    arguments = Bundle().apply { putInt("BUNDLE_SELECTED_PLAN", selectedType) }
                }
                TextHelper.showDialogSafely(this, "PlanBottomSheet", sheet)
            }
            is CollapseEvent -> navigateBack()
            // Sign-in first; the choice is resumed from sourceTag once "RESULT_KEY_LOGIN" reports
            // success.
            is LoginClick -> {
                viewModel.sourceTag = event.source
                activityHost?.let { FragmentNavigator.loadFragment(it, RegistrationFragment(), false, 6) }
            }
            is CartError -> JsonUtils.showToast(getString(R.string.common_emsg_generic))
            // The error is in monthlyError, set just before. PlanState marks the panel as shown, so its
            // Okay and close control send PlanDismissed.
            is ShowErrorEvent -> {
                errorDialog = GenericDialog(requireContext(), 1).apply { bindViewModel(viewModel.monthlyError) }.also { it.show() }
                viewModel.stateLiveData.send(PlanState)
            }
            is PlanDismissed -> errorDialog?.dismiss()
        }
    }

    companion object {
        /** Comparison sheet (107, 108), free trial (109) and finished purchase (112). */
        private val RESULT_CODES = listOf(107, 108, 109, 112)
    }
}
