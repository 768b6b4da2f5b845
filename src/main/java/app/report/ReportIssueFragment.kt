/*
 * Shows the report-issue screen: it inflates the form layout, binds the view model to it and
 * reacts to view model events. A submitted or successful report shows a message and navigates
 * back, while dialog events show or dismiss one reused dialog. initViewModel sets the factory
 * object and then obtains the view model from the fragment's store.
 */
package app.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get

import com.mimevel.app.R
import app.base.ui.ToolbarFragment
import app.about.AboutPresenter as PracticeTestDao
import app.callbacks.JsonUtils
import app.diff.ItemDifferFactory
import app.lifecycle.NamedEvent
import app.registration.GenericDialog
import app.reportissue.event.DismissDialog
import app.reportissue.event.ReportSubmitted
import app.reportissue.event.ShowDialog
import app.reportissue.state.ReportSuccess
import app.reportissue.viewmodel.ReportIssueViewModel
import app.ui.binding.CheckboxFormBindingBase
import app.wrapper.TaggedWrapper

import sdk.network.ServiceAdapter
import modules.AppModule

class ReportIssueFragment :
    ToolbarFragment<PracticeTestDao, ReportIssueViewModel, CheckboxFormBindingBase>() {

    /**
     * Stays null until the first ShowDialog creates it; the same dialog is then reused.
     */
    var dialog: GenericDialog? = null

    override fun getScreenName() = "ReportIssueFragment"

    override fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): CheckboxFormBindingBase =
        DataBindingUtil.inflate(inflater, R.layout.fragment_report_issue, group, false, null)


    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ReportSubmitted, ReportSuccess -> {
                JsonUtils.showMessage(viewModel.resourceProvider.getString(2131951849))
                navigateBack()
            }
            is DismissDialog -> {
                // Does nothing if no dialog has been shown yet.
                dialog?.dismiss()
            }

            is ShowDialog -> {
                // Only the first ShowDialog builds the dialog and binds it to the toaster; later
                // ones show the same instance again.
                if (dialog == null) {
                   dialog = GenericDialog(requireContext(), 1)
                        .also { it.bindViewModel(viewModel.toaster) }
                }
                dialog?.show()
            }

        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        // Assigning the layout variable lets the binding expressions in the layout read this view
        // model.
        viewDataBinding.viewModel = viewModel
    }

    override fun initViewModel() {
        vmFactory = PracticeTestDao(
            1,
            ItemDifferFactory.create(AppModule(23)),
            TaggedWrapper(TaggedWrapper(ServiceAdapter(8), 5), 4)
        )
        val factory = getViewModelFactory()
        // Because the provider uses viewModelStore, the same ReportIssueViewModel is returned for
        // this fragment across configuration changes.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[ReportIssueViewModel::class]
    }
}
