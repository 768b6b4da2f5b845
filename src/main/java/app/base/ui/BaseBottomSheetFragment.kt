package app.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.BindingMapper
import app.lifecycle.NamedEvent
import app.lifecycle.ViewModelFactory
import app.practice.ui.ResultObserver
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import presentation.ResourceViewModel

/**
 * Base class for all dialogFragments
 *
 * @param <VMF> factory for the view model
 * @param <VM> view model for the view
 * @param <VDB> view binding
 */
abstract class BaseBottomSheetFragment<VMF : ViewModelFactory, VM : ResourceViewModel, VDB : BindingMapper> :
	BottomSheetDialogFragment() {
	
	lateinit var vmFactory : VMF
	@get:JvmName("viewModelValue")
	lateinit var viewModel : VM
	@get:JvmName("viewDataBindingValue")
	lateinit var viewDataBinding: VDB

	// Screens store and read the factory under these names too; all of them are vmFactory.
	var viewModelFactory: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	var component: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	var database: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	var dependencies: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	var repository: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	var factory: VMF
		get() = vmFactory
		set(value) { vmFactory = value }
	// Callers also read the view model and binding through getters.
	fun getViewModel(): VM = viewModel
	fun getViewDataBinding(): VDB = viewDataBinding
	val binding: VDB get() = viewDataBinding
	
	final override fun onAttach(context: Context) {
		super.onAttach(context)
		if (context is ActivityHost) {
			val activity = context as ActivityHost
		}
	}
	
	abstract fun getScreenTag(): String
	
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(0, 2132017447)
		// initDialog runs before restoreState, so it must assign viewModel or the lateinit read
		// throws.
		initDialog()
		// Arguments win; saved state is used only when there are no arguments.
		viewModel.restoreState(arguments ?: savedInstanceState)
		setHasOptionsMenu(true)
	}
	
	abstract fun initDialog()
	
	final override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		viewDataBinding = createBinding(inflater,container)
		return viewDataBinding.root
	}
	
	final override fun onStart() {
		super.onStart()
		val view : View? = view
		if (view != null) {
			// The 500 ms delay lets layout finish so measuredHeight is set before it becomes the
			// peek height.
			view.postDelayed(ViewRunnable(view,0), 500)
		}
	}
	
	abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?) : VDB
	
	open fun initViews(savedInstanceState: Bundle?) {
		// empty
	}
	
	final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Views are set up before observers are added, so state delivered to observers finds them
		// ready.
		initViews(savedInstanceState)
		observeData()
	}

	/**
	 * adds observers to the view model's state and events
	 */
	open fun observeData() {
		// Observers are tied to the view lifecycle, so they are removed when the view is
		// destroyed, not the fragment.
		viewModel.stateLiveData.observe(getViewLifecycleOwner(), ResultObserver(this,5))
		// Events go to EmptyObserver and are discarded; handleEvent is not called from here.
		viewModel.eventLiveData.observe(getViewLifecycleOwner(), EmptyObserver(0))
	}
	
	abstract fun handleEvent(event: NamedEvent)
	
}
