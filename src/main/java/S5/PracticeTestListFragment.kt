/*
 * Shows a list of practice tests and turns the UI events from its view model into navigation,
 * dialogs and a progress indicator. initViewModel builds the component, the adapter and the view
 * model, and onBindViews then connects the adapter to the view model's actionEvent. When a test is
 * selected, it is stored on the view model. A logged-out user is then sent to registration, a plan
 * type other than 1 or -1 goes to the plan list, and any other case reloads the tests.
 * resultCallBack is registered on the result bus under key 103 or 104 before navigating to the
 * plan list or the quiz, and onDestroy unregisters both keys.
 */
package S5

import app.practice.sync.ResultCallback
import app.registration.ObjectBoundListener
import app.registration.RegistrationFragment
import app.diff.ItemDifferFactory
import app.list.adapter.MultiTypeAdapter
import app.kotlin.collections.ObserverLambda
import app.navigation.FragmentNavigator
import app.practice.ui.ResultObserver
import app.practice.fragment.PracticeTestReviewFragment
import app.practicetest.view2.PracticeTestFragment
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.practicetest3.PracticeTestViewModel
import app.prefs.AppPrefs
import app.quiz.events.DismissProgressDialogEvent
import app.quiz.events.ItemPracticeTestClick
import app.quiz.events.OpenReviewPracticeTest
import app.quiz.events.ReviewPracticeTestClick
import app.quiz.events.ShowProgressDialogEvent
import app.quiz.events.ShowReTestConfirmation
import app.quiz.events.StartQuizEvent
import app.lifecycle.NamedEvent
import app.base.ui.ToolbarFragment
import model.ComponentBuilder
import app.plan3.PlanListFragment
import app.ui.binding.RecyclerListBinding
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import androidx.recyclerview.widget.LinearLayoutManager
import modules.AppModule
import com.mimevel.app.R
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack

class PracticeTestListFragment :
  ToolbarFragment<ComponentBuilder, PracticeTestViewModel, RecyclerListBinding>() {
  /**
   * Assigned in initViewModel; reading it before then throws UninitializedPropertyAccessException.
   */
  lateinit var mAdapter: MultiTypeAdapter

  /**
   * Created on the first ShowProgressDialogEvent and reused after that; cancelled by the quiz,
   * dismiss and open-review events.
   */
  var progressDialog: ProgressDialog? = null

  override fun onDestroyView() {
    // Dismissed and set to null here, so a later ShowProgressDialogEvent builds a new dialog for
    // the new view.
    progressDialog?.dismiss()
    progressDialog = null
    super.onDestroyView()
  }

  override fun getScreenName() = "PracticeTestListFragment"

  override fun createViewBinding(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
  ) = RecyclerListBinding.inflate(layoutInflater, parent, false)

  override fun onBindViews(savedInstanceState: Bundle?) {
    super.onBindViews(savedInstanceState)
    viewDataBinding.viewModel = viewModel
    viewDataBinding.viewModel = viewModel
    viewDataBinding.recyclerView.adapter = mAdapter
    viewDataBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    // Needs viewModel to be set, so initViewModel must already have run.
    mAdapter.event = viewModel.actionEvent
  }

  override fun initViewModel() {
    val firstAdapter = AppModule(4)
    val secondAdapter = AppModule(23)
    val thirdAdapter = AppModule(28)
    database =
      ComponentBuilder(firstAdapter, secondAdapter, thirdAdapter, AppModule(13), AppModule(0), AppModule(15)).create()
    // The differ comes from the same second module that is passed to the component.
    mAdapter =
      MultiTypeAdapter(ItemDifferFactory.create(secondAdapter), 2)
    viewModel = ViewModelProvider(this, vmFactory)[PracticeTestViewModel::class]
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Registered on the activity's fragment manager but bound to this fragment's lifecycle, so
    // results under "RESULT_KEY_LOGIN" arrive only while this fragment is at least started.
    requireActivity().supportFragmentManager.setFragmentResultListener(
      "RESULT_KEY_LOGIN",
      this,
      ObjectBoundListener(this, 3),
    )
  }

  override fun onDestroy() {
    // Both keys are released because handleTestSelected registers 103 and StartQuizEvent registers
    // 104.
    FragmentResultBus.unRegister(
      103,
      resultCallBack,
    )
    FragmentResultBus.unRegister(
      104,
      resultCallBack,
    )
    super.onDestroy()
  }

  override fun observeData() {
    super.observeData()

    // Bound to the view lifecycle, so updates stop when the view is destroyed.
    viewModel.testsLiveData.observe(
      viewLifecycleOwner,
      ResultObserver(this, 3),
    )
  }

  /**
   * One shared instance, so each unregister call in onDestroy passes the same reference that was
   * registered.
   */
  val resultCallBack =
    FragmentResultCallBack { ObserverLambda(this, 5)(it) }

  fun handleTestSelected(event: ItemPracticeTestClick) {
    // Stored before any branch, so the selection is still set after the registration or plan-list
    // detour.
    viewModel.selectedTest = event.practiceTestEntity
    /* if Student is not logged in make user logged in */
    if (!AppPrefs.isLoggedIn()) {
      navigator?.let {
        val fragment = RegistrationFragment()
        fragment.arguments = null
        (it as MainActivity).loadFragment(fragment, true, true)
      }
      return
    }
    // For example, plan type 2 registers key 103 and opens PlanListFragment with
    // BUNDLE_FROM_FEATURE true, while 1 or -1 only reloads the tests.
    if (AppPrefs.getPlanType() != 1 &&
      AppPrefs.getPlanType() != -1
    ) {
      FragmentResultBus.register(
        103,
        resultCallBack,
      )
      val bundle = Bundle()
      bundle.putBoolean("BUNDLE_FROM_FEATURE", true)
      navigator?.let {
        val fragment = PlanListFragment()
        fragment.arguments = bundle
        FragmentNavigator.loadFragment(it, fragment, false, 6)
      }
    } else {
      viewModel.reloadTests()
    }
  }

  override fun onUiEvent(event: NamedEvent) {
    when (event) {
      is ItemPracticeTestClick -> handleTestSelected(event)
      is StartQuizEvent -> {
        // Cancels any loading dialog that is showing before leaving for the quiz.
        progressDialog?.cancel()
        FragmentResultBus.register(
          104,
          resultCallBack,
        )
        val bundle =
          Bundle().apply {
            putString("BUNDLE_TEST_ID", viewModel.selectedTest?.id)
            putString(
              "BUNDLE_BOOK_ID",
              viewModel.almeLinId,
            )
            putInt(
              "BUNDLE_LAST_ATTEMPTED_QUESTION",
              TextHelper.orZero(viewModel.selectedTest?.attemptedQuestionCount),
            )
          }
        navigator?.let {
          val fragment = PracticeTestFragment()
          fragment.arguments = bundle
          FragmentNavigator.loadFragment(it, fragment, false, 6)
        }
      }
      is ShowProgressDialogEvent -> {
        // Built only once, with a non-cancelable loading message.
        if (progressDialog == null) {
          progressDialog =
            ProgressDialog(requireContext()).apply {
              setMessage(viewModel.resourceProvider.getString(R.string.loading))
              setCancelable(false)
            }
        }
        // Skips show() when the dialog is already visible, so repeated events do not stack it.
        if (progressDialog != null && progressDialog?.isShowing == false) {
          progressDialog?.show()
        }
      }

      is DismissProgressDialogEvent -> progressDialog?.cancel()
      is ShowReTestConfirmation -> {
        // Stored so the selected test is current when the dialog calls reloadTests through
        // parentListener.
        viewModel.selectedTest = event.practiceTestEntity
        val dialog = ReTestConfirmationDialog()
        dialog.arguments = null
        // The dialog's onAttach casts parentFragment to this class, so it has to be shown from
        // this fragment.
        TextHelper.showDialogSafely(
          this,
          ReTestConfirmationDialog.DIALOG_TAG,
          dialog,
        )
      }

      is ReviewPracticeTestClick -> {
        val practiceTestEntity = event.practiceTestEntity
        // When JsonUtils.isAvailable() is false, the review click does nothing.
        if (JsonUtils.isAvailable()) {
          JsonUtils.execute(false, ResultCallback(6, viewModel, practiceTestEntity))
        }
      }

      is OpenReviewPracticeTest -> {
        // The review screen gets the test id from the event, not from selectedTest.
        progressDialog?.cancel()
        val bundle =
          Bundle().apply {
            putString("BUNDLE_TEST_ID", event.practiceTestEntity.id)
            putString(
              "BUNDLE_BOOK_ID",
              viewModel.almeLinId,
            )
          }
        navigator?.let {
          val fragment = PracticeTestReviewFragment()
          fragment.arguments = bundle
          FragmentNavigator.loadFragment(it, fragment, false, 6)
        }
      }
    }
  }
}
