/*
 * Shows the study lists in a vertical RecyclerView and opens a StudyDetailFragment when a
 * StudyListOpenEvent arrives. initViewModel builds the presenter, the adapter and the view model.
 * onBindViews then wires them to the binding. Because mAdapter is lateinit, initViewModel must
 * have run before onBindViews touches it. observeData sends the view model's studyLists results to
 * a ResultObserver.
 */
package app.study.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import app.about.AboutPresenter
import app.base.ui.ToolbarFragment
import app.diff.ItemDifferFactory
import app.cache.RepositoryHub
import modules.AppModule
import app.lifecycle.NamedEvent
import app.list.adapter.MultiTypeAdapter
import app.navigation.addFragment
import app.practice.ui.ResultObserver
import app.study.detail.StudyDetailFragment
import app.study.list.event.StudyListEvent
import app.study.list.event.StudyListOpenEvent
import app.ui.binding.RecyclerBinding2
import app.wrapper.TaggedWrapper
import studylist.StudyListViewModel
import interactor.MoreInteractorHolder
import startup.AppStartupHelper

class StudyListFragment :
    ToolbarFragment<AboutPresenter, StudyListViewModel, RecyclerBinding2>() {
    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): RecyclerBinding2 {
        return RecyclerBinding2.inflate(inflater, parent, false)
    }

    override fun onBindViews(bundle: Bundle?) {
        super.onBindViews(bundle)
        viewDataBinding.setState(viewModel)
        viewDataBinding.recyclerView.adapter = mAdapter
        viewDataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is given the view model's state LiveData as its event target.
        mAdapter.event = viewModel.stateLiveData
    }

    override fun onUiEvent(event: NamedEvent) {
        // The cast throws ClassCastException for any NamedEvent that is not a StudyListEvent; only
        // StudyListOpenEvent is acted on.
        when (val studyEvent = event as StudyListEvent) {
            is StudyListOpenEvent -> {
                val study = studyEvent.study
                // The tab is shown without arguments; the chosen list's id and name go into a fresh bundle.
                if (arguments == null) arguments = Bundle()

                arguments?.let {
                    it.putString("BUNDLE_STUDY_ID", study.id)
                }

                arguments?.let {
                    it.putString("BUNDLE_STUDY_NAME", study.title)
                }

                // The detail fragment is handed this fragment's own Bundle, so it reads the id and
                // name put there; nothing opens when host is null.
                host?.let {
                    val args = arguments
                    it.addFragment(StudyDetailFragment().apply { arguments = args })
                }
            }
        }
    }

    override fun initViewModel() {
        val remoteModule = AppModule(1)
        val appModule = AppModule(23)
        val clientModule = AppModule(0)
        val resources = ItemDifferFactory.provideResources(appModule)
        val repositoryHub =
            RepositoryHub(RepositoryHub(MoreInteractorHolder(AppStartupHelper.getDatabase(requireContext()), 12), MoreInteractorHolder(AppStartupHelper.getDatabase(requireContext()), 13)))
        presenter = AboutPresenter(5, resources, TaggedWrapper(repositoryHub, 24))

        mAdapter = MultiTypeAdapter(ItemDifferFactory.provideResources(appModule), 4)
        // The view model comes from this fragment's viewModelStore, so the same instance survives
        // configuration changes; vmFactory is not set here.
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[StudyListViewModel::class]
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // results stop reaching an old binding.
        viewModel.studyLists.observe(viewLifecycleOwner, ResultObserver(this, 10))
    }

    override fun getScreenName(): String {
        return "StudyListFragment"
    }

    /**
     * Assigned in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MultiTypeAdapter
}
