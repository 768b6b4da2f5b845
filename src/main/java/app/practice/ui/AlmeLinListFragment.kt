/*
 * Shows a grid of book summaries and opens the practice-test list for a tapped book. initViewModel
 * builds the component, the adapter and the view model. onBindViews then installs the toolbar and
 * wires the grid, and observeData feeds booksLiveData into mAdapter through ResultObserver kind 0.
 * Events from the view model arrive in onUiEvent. A click event navigates, an error event shows a
 * GenericDialog, and a progress event shows a ProgressDialog. Both dialogs are created on first
 * use, kept in fields for reuse, and dismissed and released in onDestroyView.
 */
package app.practice.ui

import app.navigation.FragmentNavigator
import app.compare.AlmeLinListViewModel
import app.callbacks.TextHelper
import app.quiz.events.ItemAlmeLinClick
import app.quiz.events.ShowErrorDialogEvent
import app.quiz.events.ShowProgressDialogEvent
import ui.list.SpacingItemDecoration
import app.base.ui.BaseFragment
import model.ComponentBuilder
import app.diff.ItemDifferFactory
import app.list.adapter.MultiTypeAdapter
import app.registration.GenericDialog
import app.share.ShareAppBottomSheetFragment
import app.ui.binding.RecyclerToolbarBinding
import app.lifecycle.NamedEvent
import S5.PracticeTestListFragment
import modules.AppModule
import app.binding.BindingMapper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import android.app.ProgressDialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import com.mimevel.app.activity.presentation.ui.view.MainActivity

class AlmeLinListFragment : BaseFragment<ComponentBuilder, AlmeLinListViewModel, RecyclerToolbarBinding>() {

    /**
     * Assigned only in initViewModel and read by onBindViews and ResultObserver, so any read
     * before initViewModel throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MultiTypeAdapter
    /**
     * Both dialogs stay null until their first event, then the same instance is reused until the
     * view is destroyed.
     */
    var progressDialog: ProgressDialog? = null
    var bottomSheet: GenericDialog? = null

    /**
     * Dismissing and nulling here means the next error or progress event builds fresh dialogs
     * against the new view's context, not the destroyed one.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        bottomSheet?.dismiss()
        bottomSheet = null
        super.onDestroyView()
    }

    override fun getScreenName(): String = "AlmeLinListFragment"

    /**
     * The result of BindingMapper.m is cast, so anything other than a RecyclerToolbarBinding
     * throws ClassCastException.
     */
    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        BindingMapper.m(
            inflater,
            2131492953,
            parent,
            false,
            null
        ) as RecyclerToolbarBinding

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131623942, menu)
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        // With no host the toolbar is left uninstalled, and a host that is not a MainActivity
        // throws ClassCastException.
        host?.let {
            getViewDataBinding().toolbar.let { toolbar ->
                (it as MainActivity).setSupportToolbar(toolbar)
            }
        }

        getViewDataBinding().state = getViewModel()
        getViewDataBinding().state = getViewModel()
        getViewDataBinding().recyclerView.adapter = mAdapter
        getViewDataBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The column count comes from the current orientation: 4 columns in landscape, 2
        // otherwise.
        getViewDataBinding().recyclerView.layoutManager = GridLayoutManager(
            requireContext(), if (
                resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) 4 else 2
        )
        getViewDataBinding().recyclerView.addItemDecoration(
            SpacingItemDecoration(getViewModel().resourceProvider.getDimension(2131100533))
        )
        // Item interactions from the adapter are published on the view model's actionEvent.
        mAdapter.event = getViewModel().actionEvent
    }

    override fun observeData() {
        super.observeData()
        // Kind 0 tells ResultObserver to clear and refill mAdapter on each emission, and
        // viewLifecycleOwner stops delivery once the view is destroyed.
        getViewModel().booksLiveData.observe(viewLifecycleOwner, ResultObserver(this, 0))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The share item passes a title string and a fixed message to the bottom sheet as
            // arguments. Every item, this one included, still falls through to super.
            2131296807 -> {
                val analyticParams = Bundle()
                analyticParams.putString(
                    "BUNDLE_TITLE",
                    getViewModel().resourceProvider.getString(2131952120)
                )
                analyticParams.putString(
                    "BUNDLE_MESSAGE",
                    "Become a happy student with StudyApp's FREE Solutions & Instant Doubt Resolution. Try it out now. https://link.studyapp.example/share"
                )
                val shareFragment = ShareAppBottomSheetFragment()
                shareFragment.arguments = analyticParams
                TextHelper.showDialogSafely(this, "ShareAppBottomSheetFragment", shareFragment)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ItemAlmeLinClick -> {
                // Open dialogs are closed first so they do not stay over the next screen.
                bottomSheet?.dismiss()
                progressDialog?.cancel()

                val bundle = Bundle()
                // The test web id is forwarded from this fragment's own arguments and is null when
                // they lack it.
                bundle.putString(
                    "BUNDLE_TEST_WEB_ID",
                    arguments?.getString("BUNDLE_TEST_WEB_ID")
                )
                bundle.putString(
                    "BUNDLE_PRACTICE_BOOK_ID",
                    event.bookWithSubjectEntity.id
                )
                bundle.putString(
                    "BUNDLE_PRACTICE_BOOK_NAME",
                    event.bookWithSubjectEntity.name
                )
                val practiceTestListFragment = PracticeTestListFragment()
                host?.let {
                    practiceTestListFragment.arguments = bundle
                    // Arguments are attached and the replace happens only when a host exists;
                    // otherwise the click does nothing.
                    FragmentNavigator.replaceFragment(
                        it,
                        practiceTestListFragment,
                        false,
                        6
                    )
                }
            }

            is ShowErrorDialogEvent -> {
                progressDialog?.cancel()
                // The dialog is built and bound to dialogViewModel once, so repeated errors only
                // show it again.
                if (bottomSheet == null) {
                    bottomSheet = GenericDialog(
                        requireContext(), 1
                    )
                    bottomSheet?.bindViewModel(getViewModel().dialogViewModel)
                }

                bottomSheet?.show()
            }

            is ShowProgressDialogEvent -> {
                // The dialog is non-cancelable and is shown only when it is not already showing.
                // It goes away when an error or click event cancels it.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(requireContext())
                    progressDialog?.setMessage(getViewModel().resourceProvider.getString(2131951860))
                    progressDialog?.setCancelable(false)
                }
                if (progressDialog?.isShowing == false)
                    progressDialog
                        ?.show()
            }
        }
    }

    /**
     * itemService is shared between the component and the adapter's differ. The view model is
     * fetched under the same key that ViewModelProvider.get(Class) uses by default, so the
     * instance in viewModelStore is reused across recreation.
     */
    override fun initViewModel() {
        val firstService = AppModule(4)
        val itemService = AppModule(23)
        component = ComponentBuilder(
            firstService,
            itemService,
            AppModule(28),
            AppModule(13),
            AppModule(0),
            AppModule(15)
        ).create()
        mAdapter = MultiTypeAdapter(
            ItemDifferFactory.createDiffer(itemService),
            0
        )
        val vmFactory = getViewModelFactory()
        val provider = ViewModelProvider(
            viewModelStore, vmFactory, defaultViewModelCreationExtras
        )
        val modelClass = AlmeLinListViewModel::class
        // qualifiedName is null for local and anonymous classes, which then fail here.
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = provider.get(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass.java
        ) as AlmeLinListViewModel
    }
}
