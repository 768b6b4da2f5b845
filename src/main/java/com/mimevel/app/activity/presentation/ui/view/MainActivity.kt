package com.mimevel.app.activity.presentation.ui.view

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.base.ui.BaseActivity
import com.mimevel.app.R

/**
 * The app's one activity: BaseActivity shows activity_main, whose frame holds the screens.
 */
class MainActivity : BaseActivity() {

    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    val secondActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    fun setSupportToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    /**
     * Puts [fragment] into the main frame, on the back stack when [addToBackStack] is set;
     * [replace] swaps out the current screen instead of adding over it.
     */
    fun loadFragment(fragment: Fragment, addToBackStack: Boolean, replace: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (replace) {
            transaction.replace(R.id.container, fragment, fragment.javaClass.simpleName)
        } else {
            transaction.add(R.id.container, fragment, fragment.javaClass.simpleName)
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commit()
    }
}
