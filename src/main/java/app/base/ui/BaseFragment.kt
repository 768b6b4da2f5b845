/*
 * Base for full screens built from a view model, its factory and a data binding. onCreate runs
 * initViewModel and the state restore, and onCreateView inflates the binding. The final
 * onViewCreated then calls onBindViews, onViewReady and observeData in that order. The host
 * activity is kept only while the fragment is attached, and only if it implements ActivityHost. A
 * companion helper adds child screens without duplicating them by tag, and popNonBaseFragments
 * removes other fragment types from the activity.
 */
package app.base.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.lifecycle.NamedEvent
import app.lifecycle.ViewModelFactory
import app.practice.ui.ResultObserver
import app.callbacks.tagName
import app.wrapper.TaggedWrapper
import org.json.JSONException
import presentation.InteractorViewModel
import app.binding.BindingMapper
import androidx.databinding.ViewDataBinding

abstract class BaseFragment<VMF : ViewModelFactory, VM : InteractorViewModel, VDB : BindingMapper> :
    Fragment() {

    lateinit var vmFactory: VMF
    val buffer = TaggedWrapper(0, 20)
    // The screen's pending analytics payload (a JSONObject in buffer.value), sent with its next sticky event.
    val analyticsEvent: TaggedWrapper get() = buffer
    val tracker: TaggedWrapper get() = buffer
    @get:JvmName("viewModelValue")
    lateinit var viewModel: VM
    @get:JvmName("viewDataBindingValue")
    lateinit var viewDataBinding: VDB
    /**
     * Set in onAttach and cleared in onDetach. It is null while the fragment is detached or when
     * the host does not implement ActivityHost, so callers must handle null.
     */
    var activityHost: ActivityHost? = null
    val navigator: ActivityHost? get() = activityHost
    val baseActivity: ActivityHost? get() = activityHost

    // Screens store and read the factory under these names too; all of them are vmFactory.
    var viewModelFactory: VMF
        /**
         * Renamed so this getter does not clash with the explicit getViewModelFactory() further
         * down.
         */
        @JvmName("viewModelFactoryValue") get() = vmFactory
        set(value) { vmFactory = value }
    var presenter: VMF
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
    var factory: VMF
        get() = vmFactory
        set(value) { vmFactory = value }
    var viewModelDependencies: VMF
        get() = vmFactory
        set(value) { vmFactory = value }
    val viewBinding: VDB get() = viewDataBinding
    var repository: VMF
        get() = vmFactory
        set(value) { vmFactory = value }
    fun getVMFactory(): VMF = vmFactory
    // Callers also read the view model and binding through getters.
    fun getViewModel(): VM = viewModel
    fun getViewDataBinding(): VDB = viewDataBinding
    val binding: VDB get() = viewDataBinding
    fun getViewModelFactory(): VMF = vmFactory
    fun viewModelFactory(): VMF = vmFactory
    fun createViewModelFactory(): VMF = vmFactory
    fun viewModelProviderFactory(): VMF = vmFactory

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding

    abstract fun initViewModel()

    abstract fun getScreenName(): String

    @Throws(JSONException::class)
    abstract fun onUiEvent(event: NamedEvent)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActivityHost) {
            activityHost = context
        }
    }

    /**
     * initViewModel must assign viewModel before restoreState runs. When arguments exist, saved
     * state is ignored.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        viewModel.restoreState(arguments ?: savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        viewDataBinding = createViewBinding(inflater, container) as VDB
        return viewDataBinding.e
    }

    final override fun onDetach() {
        super.onDetach()
        activityHost = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onBindViews(savedInstanceState)
        onViewReady()
        observeData()
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they are removed when the view is
     * destroyed and added again by the next onViewCreated.
     */
    open fun observeData() {
        viewModel.stateLiveData.observe(viewLifecycleOwner, ResultObserver(this, 7))
        viewModel.eventLiveData.observe(viewLifecycleOwner, EmptyObserver(0))
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    open fun navigateBack() {
        activity?.onBackPressed()
    }

    open fun onBindViews(savedInstanceState: Bundle?) {}

    /**
     * A no-argument hook that runs once the views are bound, before the observers are added.
     */
    open fun onViewReady() {}

    /**
     * Removes every fragment in the activity's manager that is not a BaseFragment, with one commit
     * per fragment. It checks this fragment's isStateSaved and the activity's isFinishing, because
     * committing after state is saved throws IllegalStateException.
     */
    fun popNonBaseFragments() {
        activity?.let { fragActivity ->
            fragActivity.supportFragmentManager.fragments.forEach { fragment ->
                if (fragment !is BaseFragment<*, *, *> && !isStateSaved && !fragActivity.isFinishing) {
                    fragActivity.supportFragmentManager.beginTransaction().also { ft ->
                        ft.remove(fragment)
                    }.commit()
                }
            }
        }
    }

    open fun handleBackPressed(): Boolean = false

    companion object {
        /**
         * Adds childFragment to containerId only when the parent is added and its activity exists
         * and is not finishing; a null activity makes the comparison false. It also requires that
         * no fragment with the child's tagName is already in the parent's child manager, so
         * calling it twice adds the child once.
         */
        fun addChildFragment(
            parentFragment: BaseFragment<*, *, *>,
            childFragment: BaseFragment<*, *, *>,
            containerId: Int
        ) {
            if (parentFragment.activity?.isFinishing == false && parentFragment.isAdded) {
                if (parentFragment.childFragmentManager.findFragmentByTag(childFragment.tagName) == null) {
                    parentFragment.childFragmentManager.beginTransaction()
                        .also { it.add(containerId, childFragment, childFragment.tagName) }
                        .commit()
                }
            }
        }
    }
}
