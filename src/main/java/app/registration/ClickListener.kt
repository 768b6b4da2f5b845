/*
 * Click handler used by several fragments; type sets both the action and the fragment class the
 * cast expects. 0 dismisses the registration snackbar, 1 navigates back through ToolbarFragment,
 * and 2 opens the country drop-down. Any other type does nothing.
 */
package app.registration

import android.view.View
import androidx.fragment.app.Fragment
import app.base.ui.ToolbarFragment
import app.location.EditProfileFragment
import app.ui.binding.FormBinding2

class ClickListener(val fragment: Fragment, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                with(fragment as RegistrationFragment) {
                    // The safe call leaves this a no-op when no snackbar has been created.
                    snackbar?.dismiss()
                }
            }

            1 -> {
                with(fragment as ToolbarFragment<*, *, *>) {
                    navigateBack()
                }
            }

            2 -> {
                with(fragment as EditProfileFragment) {
                    (binding as FormBinding2).countryInput.showDropDown()
                }
            }
        }
    }
}
