/*
 * Shows a practice test result screen: initViewModel builds a view-model factory and obtains
 * TestResultViewModel through ViewModelProvider, and onBindViews hands that view model to the
 * binding. User events and the back key either navigate back or post a result event on
 * FragmentResultBus.
 */
package app.practicetest.result

import modules.AppModule
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.ui.BaseFragment
import model.ComponentBuilder
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import app.lifecycle.NamedEvent
import app.ui.binding.ItemDetailBindingBase as FragmentTestResultBinding
import practicetest.TestResultViewModel
import app.quiz.events.NoOpEvent

class PracticeTestResultFragment :
  BaseFragment<ComponentBuilder, TestResultViewModel, FragmentTestResultBinding>() {
  override fun getScreenName(): String = "PracticeTestResultFragment"

  override fun initViewModel() {
    vmFactory = ComponentBuilder(
      AppModule(4),
      AppModule(23),
      AppModule(28),
      AppModule(13),
      AppModule(0),
      AppModule(15)
    ).build()
    // A provider scoped to this fragment returns the same TestResultViewModel instance across
    // configuration changes instead of creating a new one.
    val viewModelProvider = ViewModelProvider(this, vmFactory)
    viewModel = viewModelProvider[TestResultViewModel::class.java]
  }

  override fun onUiEvent(event: NamedEvent) {
    // Only NoOpEvent is acted on; any other NamedEvent falls through and is ignored.
    when (event) {
      is NoOpEvent -> navigateBack()
    }
  }

  override fun handleBackPressed(): Boolean {
    // The event is posted before returning false, so bus listeners receive it on every back press
    // that reaches this method.
    FragmentResultBus.postEvent(FragmentResultEvent(104, -1, null))
    return false
  }

  override fun onBindViews(savedInstanceState: Bundle?) {
    viewDataBinding.viewModel = viewModel
  }

  override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentTestResultBinding =
    FragmentTestResultBinding.inflate(inflater, parent, false)
}
