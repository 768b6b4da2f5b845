/*
 * Screen base that wraps the subclass layout in a shared toolbar layout and connects that toolbar
 * to the host activity and the back stack.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lifecycle.ViewModelFactory
import app.ui.binding.ToolbarBindingBase
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import presentation.InteractorViewModel
import app.binding.BindingMapper

abstract class ToolbarFragment<VMF : ViewModelFactory, VM : InteractorViewModel, VDB : BindingMapper> :
    BaseFragment<VMF, VM, VDB>() {

    lateinit var mBaseBinding: ToolbarBindingBase

    /**
     * The subclass binding's view goes inside the toolbar layout's container, and the outer
     * toolbar layout is the view the fragment shows.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        mBaseBinding = ToolbarBindingBase.inflate(inflater, container, false)
        val contentFrame = mBaseBinding.container as ViewGroup
        viewDataBinding = createViewBinding(inflater, container) as VDB
        contentFrame.addView(viewDataBinding.e)
        return mBaseBinding.e
    }

    /**
     * Subclasses that override this must call super, or the toolbar is never installed. The host
     * is cast to MainActivity, so any other ActivityHost throws ClassCastException. The back arrow
     * pops parentFragmentManager's back stack.
     */
    override fun onBindViews(savedInstanceState: Bundle?) {
        mBaseBinding.viewModel = viewModel
        val toolBar = mBaseBinding.toolBar
        if (toolBar != null) {
            activityHost?.apply {
                (this as MainActivity).setSupportToolbar(toolBar)
            }
            toolBar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
    }
}
