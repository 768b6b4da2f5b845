/*
 * Shows one study list's questions in a paged RecyclerView. initViewModel builds the view model
 * and the list adapter. onBindViews wires them to the binding and adds the scroll trigger for the
 * next page. observeData feeds each loaded page to the adapter, and onUiEvent opens a clicked
 * question. The adapter posts to the view model's stateLiveData, so row clicks come back to
 * onUiEvent. mAdapter is lateinit and onBindViews reads it, so initViewModel must run first.
 */
package app.study.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ToolbarFragment
import app.cache.RepositoryHub
import app.database.migration.ResourceProvider
import app.lifecycle.NamedEvent
import app.lifecycle.ViewModelFactory
import app.list.adapter.MultiTypeAdapter
import app.navigation.FragmentNavigator
import app.practice.ui.ResultObserver
import app.question.ui2.QuestionMainFragment
import app.studylist.StudyQuestionEvent
import app.studylist.viewmodel.LaunchIncrementPageTask
import app.studylist.viewmodel.StudyListViewModel
import app.ui.binding.ListBinding
import app.wrapper.TaggedWrapper
import androidx.lifecycle.viewModelScope
import com.mimevel.app.R
import interactor.MoreInteractorHolder
import kotlinx.coroutines.launch
import startup.AppStartupHelper

/**
 * The questions of one study list (argument BUNDLE_STUDY_ID, title BUNDLE_STUDY_NAME), page by
 * page from the stored rows and `learning/studylists/{id}?page=N`; reaching the end of the list
 * loads the next page, and a question opens the question viewer (flow 4).
 */
class StudyDetailFragment : ToolbarFragment<ViewModelFactory, StudyListViewModel, ListBinding>() {

    /**
     * Assigned in initViewModel; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: MultiTypeAdapter

    override fun getScreenName() = "StudyDetailFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ListBinding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_study_question_list, container, false)

    /** The list adapter the page observer (ResultObserver kind 9) writes each page into. */
    fun getAdapter(): MultiTypeAdapter = mAdapter

    override fun initViewModel() {
        // The application context is what the factory and both ResourceProviders keep, so none of
        // them holds the fragment.
        val context = requireContext().applicationContext
        val database = AppStartupHelper.getDatabase(context)
        // The study list hub (variant 4) over the stored study lists and their questions.
        val studyHub = RepositoryHub(RepositoryHub(MoreInteractorHolder(database, 12), MoreInteractorHolder(database, 13)))
        // The factory ignores modelClass and always builds a StudyListViewModel; the unchecked
        // cast holds only because it is asked for that class below.
        vmFactory = object : ViewModelFactory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                StudyListViewModel(ResourceProvider(context), TaggedWrapper(studyHub, 24)) as T
        }
        mAdapter = MultiTypeAdapter(ResourceProvider(context), 3)
        // ViewModelProvider returns the view model already stored for this fragment if there is
        // one, so the factory runs only when none exists.
        viewModel = ViewModelProvider(this, vmFactory)[StudyListViewModel::class.java]
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.setViewState(viewModel)
        // Sharing stateLiveData lets the rows' click events, such as StudyQuestionEvent, reach
        // onUiEvent.
        mAdapter.event = viewModel.stateLiveData
        viewDataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.recyclerView.adapter = mAdapter
        viewDataBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page loads once the last row shows and no page is loading.
                if (!recyclerView.canScrollVertically(1) && !viewModel.firstLoad) {
                    // Launched in viewModelScope, so the page task is cancelled with the view
                    // model, not with the view.
                    viewModel.viewModelScope.launch { LaunchIncrementPageTask(viewModel).run() }
                }
            }
        })
    }

    override fun observeData() {
        super.observeData()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, and a
        // recreated view does not end up with two observers.
        viewModel.pagedItems.observe(viewLifecycleOwner, ResultObserver(this, 9))
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is StudyQuestionEvent -> {
                val bundle = Bundle()
                bundle.putInt("BUNDLE_FLOW_TYPE", 4)
                bundle.putString("BUNDLE_STUDY_LIST_ID", event.question.studyId)
                bundle.putString("BUNDLE_QUESTION_ID", event.question.id)
                // With no activity host, the click is dropped and nothing opens.
                activityHost?.let {
                    FragmentNavigator.navigate(it, QuestionMainFragment().also { fragment -> fragment.arguments = bundle }, false, 6)
                }
            }
        }
    }
}
