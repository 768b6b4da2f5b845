/*
 * Base for dialog screens that combine a view model, its factory and a data binding, with
 * subclasses filling in the abstract hooks. onCreate calls initViewModel and then restores the
 * view model's state, and onCreateView inflates the subclass binding into an untitled window with
 * a transparent background. onStart sets the window background, sizes the dialog and starts
 * observing the view model's state. The factory is one field, vmFactory, which several alias
 * properties read and write.
 */
package app.base.ui

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.lifecycle.NamedEvent
import app.lifecycle.ViewModelFactory
import app.practice.ui.ResultObserver
import presentation.BaseViewModel
import app.binding.BindingMapper
import androidx.databinding.ViewDataBinding

abstract class BaseDialogFragment<VMF : ViewModelFactory, VM : BaseViewModel, VDB : BindingMapper> :
    DialogFragment() {

    /**
     * The JvmName keeps this getter's JVM name apart from the explicit getViewModel() below, which
     * would otherwise have the same signature.
     */
    @get:JvmName("viewModelValue")
    lateinit var viewModel: VM
    lateinit var vmFactory: VMF
    @get:JvmName("viewDataBindingValue")
    lateinit var viewDataBinding: VDB
    /**
     * Holds the view lifecycle owner that the state observer was last registered with. onStart
     * runs on every show, so without this check a second start on the same view would add a second
     * observer.
     */
    private var stateObservedBy: Any? = null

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
    var factory: VMF
        get() = vmFactory
        set(value) { vmFactory = value }
    var repository: VMF
        get() = vmFactory
        set(value) { vmFactory = value }
    fun provideViewModelFactory(): VMF = vmFactory
    // Callers also read the view model and binding through getters.
    fun getViewModel(): VM = viewModel
    fun getViewDataBinding(): VDB = viewDataBinding
    val binding: VDB get() = viewDataBinding

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding

    abstract fun getScreenName(): String

    abstract fun initViewModel()

    abstract fun onUiEvent(event: NamedEvent)

    /**
     * Final, so subclasses hook in through initViewModel, which must assign viewModel before the
     * next line reads it or lateinit throws. When arguments exist they win and savedInstanceState
     * is ignored.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        viewModel.restoreState(arguments ?: savedInstanceState)
        setHasOptionsMenu(true)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // This is an unchecked cast: VDB erases to BindingMapper, so a binding that does not
        // implement it throws ClassCastException here.
        viewDataBinding = createViewBinding(inflater, container) as VDB
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return viewDataBinding.e
    }

    final override fun onStart() {
        super.onStart()
        // Replaces the transparent background from onCreateView with a drawable resource, then
        // sizes the dialog now that its window exists.
        dialog?.window?.setBackgroundDrawableResource(2131034993)
        resizeDialog()
        if (stateObservedBy !== viewLifecycleOwner) {
            stateObservedBy = viewLifecycleOwner
            viewModel.stateLiveData.observe(viewLifecycleOwner, ResultObserver(this, 6))
        }
    }

    open fun resizeDialog() {
        val params = viewDataBinding.e.layoutParams
        // The width is 50% of the screen in landscape and 90% otherwise, so a portrait screen 1080
        // px wide gives 972 px.
        val width = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.5 else 0.9
        params.width = (resources.displayMetrics.widthPixels * width).toInt()
    }
}
