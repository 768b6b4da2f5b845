/*
 * Shows the plan comparison as a bottom sheet. initDialog builds the view model and subscribes to
 * result 107, initViews binds that model to the layout, and handleEvent turns the model's events
 * into a dismissal. When a plan is picked, the sheet also posts that plan before it closes. The
 * subscription made in initDialog is removed in onDestroy with the same callback.
 */
package app.plan.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseBottomSheetFragment
import app.binding.BindingRegistry
import app.cache.RepositoryHub
import app.kotlin.collections.ObserverLambda
import app.lifecycle.NamedEvent
import app.plan.event.ClearRequest
import app.plan.event.DetailEvent
import app.plan.viewmodel.PlanViewModel
import app.ui.binding.AbstractItemDetailBinding
import com.mimevel.app.R
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import com.mimevel.core.utility.callback.FragmentResultEvent
import di.ViewModelComponent
import modules.AppModule

/**
 * The plans compared feature by feature (fragment_plan_feature_comparison, bound to the sheet's
 * PlanViewModel). The chosen plan goes back to the plan list under 108 (BUNDLE_SELECTED_PLAN);
 * result 107 resets and reloads the sheet (ObserverLambda kind 19).
 */
class PlanBottomSheet : BaseBottomSheetFragment<RepositoryHub, PlanViewModel, AbstractItemDetailBinding>() {

    /**
     * Held in a field so that register and unRegister receive one and the same callback instance.
     */
    private val resultCallback = FragmentResultCallBack { ObserverLambda(this, 19)(it) }

    override fun getScreenTag(): String = "PlanBottomSheet"

    override fun initDialog() {
        vmFactory = ViewModelComponent(AppModule(25), AppModule(23), AppModule(18), AppModule(28)).build()
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[PlanViewModel::class.java]
        FragmentResultBus.register(107, resultCallback)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AbstractItemDetailBinding =
        BindingRegistry.inflate(inflater, R.layout.fragment_plan_feature_comparison, container, false)

    override fun initViews(savedInstanceState: Bundle?) {
        viewDataBinding.setItem(viewModel)
    }

    /** The sheet's view model (the result handler resets it). */
    fun getSheetViewModel(): PlanViewModel = viewModel

    override fun handleEvent(event: NamedEvent) {
        when (event) {
            is ClearRequest -> dismiss()
            is DetailEvent -> {
                // The sheet is dismissed before result 108 is posted, so whoever handles that
                // result does so with the sheet already closing.
                dismiss()
                // The chosen plan travels as an Int under BUNDLE_SELECTED_PLAN, the same key the
                // plan list uses when it opens this sheet.
                val data = Bundle().apply { putInt("BUNDLE_SELECTED_PLAN", event.selectedPlan) }
                FragmentResultBus.postEvent(FragmentResultEvent(108, Activity.RESULT_OK, data))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the counterpart of the registration in initDialog. It runs after
        // super.onDestroy() has returned.
        FragmentResultBus.unRegister(107, resultCallback)
    }
}
