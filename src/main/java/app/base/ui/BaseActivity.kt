/*
 * Sets up the main screen: draws edge to edge, inflates activity_main, wraps the inflated content
 * in a binding, and in onStart attaches an insets listener to that binding's root.
 */
package app.base.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import app.binding.BindingMapper
import app.binding.BindingRegistry
import androidx.appcompat.app.AppCompatActivity
import app.insets.InsetsListener
import app.main.MainViewModelFactory
import app.ui.binding.FrameBinding
import com.mimevel.app.R
import com.mimevel.app.activity.presentation.ui.view.MainActivity

abstract class BaseActivity : AppCompatActivity(), ActivityHost {

	lateinit var mainViewModel: ViewModel
	lateinit var mViewDatBinding: BindingMapper
	override fun onCreate(savedInstanceState: Bundle?) {
		// Draw behind the system bars, with light status bar icons
		enableEdgeToEdge()
		WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false

		super.onCreate(savedInstanceState)
		// The running instance must be a MainActivity, or this cast throws ClassCastException.
		val activity = this as MainActivity
		activity.mainViewModel = MainViewModelFactory()
		activity.setContentView(R.layout.activity_main)
		// Builds the binding from the views that setContentView placed under the window's content
		// container, so it must run after setContentView.
		val binding = BindingRegistry.bindToAddedViews(
			activity.window.decorView.findViewById<ViewGroup>(android.R.id.content), 0,
			R.layout.activity_main
		)
		mViewDatBinding = binding as FrameBinding
	}
	override fun onStart() {
		// Relies on mViewDatBinding from onCreate, which the lifecycle runs before onStart.
		ViewCompat.setOnApplyWindowInsetsListener(mViewDatBinding.root, InsetsListener(this, 4))
		super.onStart()
	}
}
