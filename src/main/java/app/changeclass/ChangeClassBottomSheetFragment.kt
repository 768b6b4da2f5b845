package app.changeclass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import almelin.ItemComparator
import app.about.AboutPresenter
import app.base.ui.BaseBottomSheetFragment
import app.diff.ItemDifferFactory
import app.event.BoardItemClick
import app.event.ClassItemClick
import app.event.ProfileSaveEvent
import app.lifecycle.NamedEvent
import app.plan.repository.LearningRepository
import app.practice.ui.ResultObserver
import app.practicetest.cache.ModeDispatcher
import app.profileedit.ProfileViewModel
import app.registration.GenericDialog
import app.selection.adapter.SelectionAdapter
import app.state.DONE
import app.state.FAILED
import app.ui.binding.ButtonListBinding
import app.component.ComponentLocator
import com.mimevel.app.application.MimeVelApplication
import modules.AppModule
import startup.AppStartupHelper
import app.component.appDataStoreRepository
import app.component.multiRoleDataStoreRepository

/**
 * Change class (layout fragment_bottom_sheet_change_class; the names app.profile.ProfileFragment
 * and changeclass.ChangeClassBottomSheetFragment elsewhere): the boards in one grid and the chosen
 * board's classes in the other, loaded as onboarding loads them; the button saves the choice
 * (signed in: posted to user/profile, then stored; signed out: stored at once). Once saved, the
 * screens behind it hear of it under RESULT_KEY_PROFILE_UPDATE and the sheet closes.
 */
class ChangeClassBottomSheetFragment :
    BaseBottomSheetFragment<AboutPresenter, ProfileViewModel, ButtonListBinding>() {

    lateinit var mBoardAdapter: SelectionAdapter
    lateinit var mSubjectAdapter: SelectionAdapter
    var errorDialog: GenericDialog? = null

    /** The classes grid's adapter (the name the board-list observer uses). */
    fun getSubjectAdapter(): SelectionAdapter = mSubjectAdapter

    override fun getScreenTag(): String = "ChangeClassBottomSheetFragment"

    override fun initDialog() {
        val resourceProvider = ItemDifferFactory.createResourceProvider(AppModule(23))
        val locator = ComponentLocator.get(MimeVelApplication.appContext)
        // The boards with their classes, from the same repositories onboarding reads.
        val boardRepository = LearningRepository(LearningRepository(locator.practiceTestRepository(), locator.userCache()))
        // The profile the chosen class is posted to, as the edit-profile screen builds it.
        val startup = AppStartupHelper.getInstance(MimeVelApplication.appContext)
        val profileRepository = ItemDifferFactory.provideProfileRepository(
            AppModule(18),
            startup.appDataStoreRepository,
            startup.multiRoleDataStoreRepository,
        )
        vmFactory = AboutPresenter(2, resourceProvider, ModeDispatcher(0, boardRepository, profileRepository))
        viewModel = ViewModelProvider(this, vmFactory)[ProfileViewModel::class.java]
        mBoardAdapter = SelectionAdapter(resourceProvider, 3)
        mSubjectAdapter = SelectionAdapter(resourceProvider, 0)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ButtonListBinding =
        ButtonListBinding.inflate(inflater, container, false)

    override fun initViews(savedInstanceState: Bundle?) {
        viewDataBinding.setViewModel(viewModel)
        // Orientation 2 is landscape, with twice the columns.
        val columns = if (resources.configuration.orientation == 2) 8 else 4
        viewDataBinding.boardList.adapter = mBoardAdapter
        viewDataBinding.boardList.layoutManager = GridLayoutManager(requireContext(), columns)
        mBoardAdapter.event = viewModel.stateLiveData
        mBoardAdapter.selectedItem = viewModel.savedBoard
        viewDataBinding.classList.adapter = mSubjectAdapter
        viewDataBinding.classList.layoutManager = GridLayoutManager(requireContext(), columns)
        mSubjectAdapter.event = viewModel.stateLiveData
        mSubjectAdapter.selectedItem = viewModel.savedGrade
    }

    override fun observeData() {
        super.observeData()
        // The loaded boards fill the board grid and the saved board's classes the class grid.
        viewModel.savedStateHandle.observe(viewLifecycleOwner, ResultObserver(this, 13))
    }

    override fun handleEvent(event: NamedEvent) {
        when (event) {
            is BoardItemClick -> {
                // Another board drops the class chosen under the previous one.
                viewModel.savedBoard.set(event.board.id)
                viewModel.savedGrade.set(null)
                mSubjectAdapter.setItems(event.board.grades?.sortedWith(ItemComparator(16)))
            }
            is ClassItemClick -> viewModel.savedGrade.set(event.grade.id)
            DONE, ProfileSaveEvent.SAVED -> {
                requireActivity().supportFragmentManager.setFragmentResult(
                    "RESULT_KEY_PROFILE_UPDATE",
                    bundleOf("BUNDLE_PROFILE_UPDATED" to true),
                )
                dismiss()
            }
            FAILED -> {
                val dialog = errorDialog ?: GenericDialog(requireContext(), 1).also { errorDialog = it }
                dialog.bindViewModel(viewModel.eventBus)
                if (!dialog.isShowing) dialog.show()
            }
        }
    }
}
