/*
 * Shows a bottom sheet with a fixed icon whose layout is bound to an ItemViewModel, and closes it
 * when an item click event arrives. The base class supplies the hooks: createBinding inflates the
 * card layout, initDialog builds the dependency component and obtains the view model, initViews
 * binds that view model and loads the icon, and handleEvent reacts to events. initViews reads
 * viewModel, so initDialog must have run before it, or the binding gets an unset view model.
 */
package app.freetrial

import com.mimevel.app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseBottomSheetFragment
import app.cache.RepositoryHub
import di.ViewModelComponent as ComponentBuilder
import app.freetrial.viewmodel.ItemViewModel
import app.lifecycle.NamedEvent
import app.ui.binding.CardActionBinding
import coupon.event.ItemClickEvent
import com.bumptech.glide.Glide
import modules.AppModule

class FreeTrialInfoFragment :
    BaseBottomSheetFragment<RepositoryHub, ItemViewModel, CardActionBinding>() {

    // ---------------------------------------------------------------------
    //  LAYOUT
    // ---------------------------------------------------------------------
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): CardActionBinding =
        CardActionBinding.inflate(inflater, parent, false)

    // ---------------------------------------------------------------------
    //  VIEWS
    // ---------------------------------------------------------------------
    override fun initViews(savedInstanceState: Bundle?) {
        // Giving the binding the view model as viewState lets the layout's expressions read its
        // state. The view model must already be assigned by initDialog.
        viewDataBinding.viewState = viewModel
        // requireContext throws if the fragment is not attached, so this load is only valid while
        // the sheet is attached.
        Glide.with(requireContext())
            .load(R.drawable.ic_assignment_late_indigo_24dp)
            .into(viewDataBinding.iconView)
    }

    // ---------------------------------------------------------------------
    //  DIALOG SETUP
    // ---------------------------------------------------------------------
    override fun initDialog() {
        // The component is assigned before viewModelFactory is read on the next line, keeping the
        // build-then-resolve order.
        component = ComponentBuilder(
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
        val factory = viewModelFactory
        // Using this fragment's own viewModelStore scopes the ItemViewModel to the sheet: it
        // survives configuration changes and is cleared when the fragment is finally destroyed.
        viewModel = ViewModelProvider(
            viewModelStore,
            factory,
            defaultViewModelCreationExtras
        ).get(ItemViewModel::class.java)
    }

    // ---------------------------------------------------------------------
    //  EVENT HANDLER
    // ---------------------------------------------------------------------
    override fun handleEvent(event: NamedEvent) {
        // Only ItemClickEvent is acted on; with no else branch, every other event is ignored.
        when (event) {
            is ItemClickEvent -> dismiss()
        }
    }

    // ---------------------------------------------------------------------
    //  SCREEN TAG
    // ---------------------------------------------------------------------
    override fun getScreenTag(): String = "FreeTrialInfoFragment"
}
