package app.chapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ui.ToolbarFragment
import app.bookmark.menu.BookMarkActionHandler
import app.cache.RepositoryHub
import app.chapter.event.ChapterItemClickEvent
import app.chapter2.ChapterViewModel
import app.data.MultiRoleHandler
import app.database.migration.ResourceProvider
import app.interactor.InteractorWrapper
import app.lifecycle.NamedEvent
import app.list.adapter.MultiTypeAdapter
import app.navigation.FragmentNavigator
import app.plan.repository.LearningRepository
import app.practice.ui.ResultObserver
import app.question.ui2.QuestionMainFragment
import app.ui.binding.BaseAdBinding
import com.mimevel.app.R
import startup.AppStartupHelper

/**
 * The chapters of one book (arguments: BUNDLE_BOOK_ID, optionally BUNDLE_CHAPTER_WEB_ID to open a
 * chapter once the list has loaded), opened from a textbook of the study tab or a trending item.
 * The list comes from the stored chapters and `learning/modules?collectionId=`; a chapter opens
 * the question viewer.
 */
class ChapterListFragment : ToolbarFragment<MultiRoleHandler, ChapterViewModel, BaseAdBinding>() {

    lateinit var mChapterListAdapter: MultiTypeAdapter

    override fun getScreenName() = "ChapterListFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): BaseAdBinding =
        DataBindingUtil.inflate(inflater, R.layout.fragment_chapter_list, container, false)

    override fun initViewModel() {
        val context = requireContext().applicationContext
        val database = AppStartupHelper.getDatabase(context)
        // The book source (the stored book, for the title) and the chapter source (the kind-18
        // chapter repository whose third slot carries the chapter results).
        val bookSource = InteractorWrapper(RepositoryHub(database.bookDao()), 7)
        val chapterSource = LearningRepository(LearningRepository(database.getChapterDao()), RepositoryHub(database.contentDao()))
        vmFactory = MultiRoleHandler(ResourceProvider(context), BookMarkActionHandler(bookSource, chapterSource))
        mChapterListAdapter = MultiTypeAdapter(ResourceProvider(context), 7)
        viewModel = ViewModelProvider(this, vmFactory)[ChapterViewModel::class.java]
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        viewDataBinding.setViewModel(viewModel)
        mChapterListAdapter.event = viewModel.stateLiveData
        viewDataBinding.mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewDataBinding.mRecyclerView.adapter = mChapterListAdapter
    }

    override fun observeData() {
        super.observeData()
        viewModel.items.observe(viewLifecycleOwner, ResultObserver(this, 15))
    }

    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ChapterItemClickEvent -> {
                val bundle = Bundle()
                bundle.putString("BUNDLE_CHAPTER_ID", event.chapterEntity.id)
                // The viewer's bookmarks go under the book's subject.
                bundle.putString("BUNDLE_BOOK_ID", viewModel.book?.id)
                bundle.putString("BUNDLE_SUBJECT_ID", viewModel.book?.subjectId)
                activityHost?.let {
                    FragmentNavigator.navigate(it, QuestionMainFragment().also { fragment -> fragment.arguments = bundle }, false, 6)
                }
            }
        }
    }
}
